// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here: WeChat is not installed.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** The sign-in request and its answer. */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /**
         * Only code is kept here; the SDK's Resp also returns the request's state.
         */
        public String code;
    }
}
