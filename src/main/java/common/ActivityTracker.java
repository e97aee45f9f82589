package common;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.ixvevio.dzxc.webmain;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Helpers that the screens share. */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    /** True when the app's own web screen is declared and can be started. */
    public static boolean canOpenWebMain(Activity activity) {
        return new Intent(activity, webmain.class).resolveActivity(activity.getPackageManager()) != null;
    }

    /** The screen's analytics hooks: the paused and resumed screen is told to Umeng. */
    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    /** The MD5 of the text in 32 lower-case hex digits, as the server's access tokens take it. */
    public static String encode(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    public static String digest(String text) {
        return encode(text);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
