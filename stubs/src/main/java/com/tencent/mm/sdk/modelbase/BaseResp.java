// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here: WeChat is not installed.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request; errCode 0 is success. */
public abstract class BaseResp {
    /**
     * Only errCode is kept here; the SDK's BaseResp also carries errStr.
     */
    public int errCode;
}
