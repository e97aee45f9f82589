/*
 * Stand-in for Umeng's share SDK, an outside share service: open() shares nothing; the callback
 * hears that the share started and was cancelled, on the first place offered.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class ShareAction {
    private SHARE_MEDIA[] places = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(Object media) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... places) {
        this.places = places;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (listener != null) {
            listener.onStart(places[0]);
            listener.onCancel(places[0]);
        }
    }
}
