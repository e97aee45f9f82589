package ui;

import android.view.View;

import com.ixvevio.dzxc.ListmainOldList;

/** Clicks of the history list's views; 1, the header's second icon, reloads the list from page 1. */
public final class ViewClickListener implements View.OnClickListener {
    public final ListmainOldList activity;
    public final int index;

    public ViewClickListener(ListmainOldList activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 1) {
            activity.loadPage(1, "", "1", "", "", "");
        }
    }
}
