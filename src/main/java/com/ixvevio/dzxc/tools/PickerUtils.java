package com.ixvevio.dzxc.tools;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import common.MediaHelper;

/** The app's own picker and permission helpers. */
public final class PickerUtils {

    private PickerUtils() {
    }

    /** A new request to the media picker. */
    public static MediaHelper newRequest() {
        return new MediaHelper(0, true);
    }

    /** Whether the app may read pictures: 0 (granted) or -1. */
    public static int checkReadPermission(Context context) {
        return context.checkSelfPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
