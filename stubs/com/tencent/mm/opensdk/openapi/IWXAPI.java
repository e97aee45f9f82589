/*
 * Stand-in for the WeChat open SDK's API, a sign-in, share and payment service that can't be had
 * here: WeChat is not installed, so a request is not sent.
 */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {

    boolean isWXAppInstalled();

    boolean sendReq(Object req);

    boolean openWXApp();
}
