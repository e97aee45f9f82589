/*
 * Stand-in for the WeChat open SDK's sign-in request.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    public static final class Req {
        public String scope;
        public String state;
    }
}
