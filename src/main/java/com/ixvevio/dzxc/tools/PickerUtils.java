package com.bumptech.glide;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import common.MediaHelper;

/** The app's own picker and permission helpers (not part of the image loader, whose package it shares). */
public final class c_2 {

    private c_2() {
    }

    /** A new request to the media picker. */
    public static MediaHelper a() {
        return new MediaHelper(0, true);
    }

    /** Whether the app may read pictures: 0 (granted) or -1. */
    public static int b(Context context) {
        return context.checkSelfPermission(Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
