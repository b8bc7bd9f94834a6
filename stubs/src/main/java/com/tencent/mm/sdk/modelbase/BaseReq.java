// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here: WeChat is not installed.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
