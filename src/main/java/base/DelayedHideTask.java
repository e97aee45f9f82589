package base;

import android.app.Activity;
import android.view.View;

/** Hides a screen's view when it runs; 11: the custom-design list's tip, five seconds after it shows. */
public final class DelayedHideTask implements Runnable {
    public final Activity activity;
    public final View view;
    public final int code;

    public DelayedHideTask(Activity activity, View view, int code) {
        this.activity = activity;
        this.view = view;
        this.code = code;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
