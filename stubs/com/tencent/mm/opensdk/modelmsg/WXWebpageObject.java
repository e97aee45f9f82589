/*
 * Stand-in for the WeChat open SDK's shared web page.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject {
    public String webpageUrl;
}
