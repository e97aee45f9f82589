/*
 * Hides the custom-design list's loading indicator; because it changes a view, it has to be run on
 * the main thread.
 */
package ui;

import android.view.View;

import com.ixvevio.dzxc.ListmainLPDZ;

/** Hides the custom-design list's (18) loading overlay. */
public final class DismissOverlayTask implements Runnable {
    public final int code;
    public final ListmainLPDZ activity;

    public DismissOverlayTask(int code, ListmainLPDZ activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLoadingIndicator.setVisibility(View.GONE);
    }
}
