/*
 * Stand-in for the WeChat open SDK's share request: a message for a chat or for Moments.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static final class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
