/*
 * Stand-in for Umeng's analytics SDK, an outside analytics service: it takes the screens'
 * pause and resume calls and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
