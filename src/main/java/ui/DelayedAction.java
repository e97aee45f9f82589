/*
 * Hides the nine-grid list's loading view; because it touches a view, it must run on the main
 * thread.
 */
package ui;

import android.view.View;

import com.ixvevio.dzxc.ListmainJGG;

/** Hides the nine-grid list's (17) loading view. */
public final class DelayedAction implements Runnable {
    public final int code;
    public final ListmainJGG activity;

    public DelayedAction(int code, ListmainJGG activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
    }
}
