package common;

import android.app.Activity;
import android.content.Intent;

import com.ixvevio.dzxc.webmain;

/** Helpers that the screens share. */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    /** True when the app's own web screen is declared and can be started. */
    public static boolean canOpenWebMain(Activity activity) {
        return new Intent(activity, webmain.class).resolveActivity(activity.getPackageManager()) != null;
    }
}
