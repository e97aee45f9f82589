/*
 * Handles the custom-design list's header. Index 0 closes the screen. Any other index opens the
 * cooperation page at the server URL with the application's c_wyx_admin_coop path appended
 * directly.
 */
package ui;

import android.view.View;

import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.pubapplication;

/** Clicks of the custom-design list's header: 0 (back) closes the screen, 1 opens the cooperation page. */
public final class ActionClickListener implements View.OnClickListener {
    public final ListmainLPDZ activity;
    public final int index;

    public ActionClickListener(ListmainLPDZ activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.finish();
        } else {
            pubapplication app = (pubapplication) activity.getApplication();
            ListmainLPDZ.openCoopWeb(activity, app.serverUrl + app.c_wyx_admin_coop);
        }
    }
}
