/*
 * Applies the nine-grid list's page replies on the main thread. An instance with index 0 reloads
 * page 1 in the activity's current mode. One with index 1 reads arg1 as the page and obj as the
 * reply, and refills or extends gridAdapter. It shows the content panel after a parsed page and
 * sets reachedEnd, the flag ScrollListener checks before asking for more.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/** The nine-grid list's handlers: 0 reloads page 1 for a refresh, 1 shows a page that LoadTask2 read. */
public final class PullHandler extends Handler {
    public final ListmainJGG activity;
    public final int index;

    public PullHandler(ListmainJGG activity, int index) {
        // The main looper keeps every view change below on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        if (index == 0) {
            // This refresh path passes "1", where ScrollListener's next-page request passes "2".
            activity.fetchPage(1, activity.mode, "1");
            return;
        }
        pubapplication app = (pubapplication) activity.getApplication();
        String reply = (String) msg.obj;
        // Page 1 clears the grid first; later pages append.
        if (msg.arg1 == 1) {
            activity.gridAdapter.clear();
        }
        if (activity.parseXml(reply, activity.gridAdapter)) {
            // pageNo only advances on a parsed page, so a failed page is requested again on the
            // next scroll.
            activity.pageNo = msg.arg1;
            activity.contentPanel.setVisibility(View.VISIBLE);
        } else if (reply.length() == 0) {
            app.showToast(activity.getString(R.string.title_msg13));
        }
        // parseXml clears hasMore when a page is short of 20, that is when the list has ended
        activity.reachedEnd = !app.hasMore;
        activity.gridAdapter.notifyDataSetChanged();
        activity.showLoading(false);
        // Only a marked load resets the pull header, its progress and icon views, and its label.
        if (activity.busy) {
            activity.busy = false;
            activity.pullLayout.hideActionView();
            activity.progressView.setVisibility(View.GONE);
            activity.iconView.setVisibility(View.VISIBLE);
            activity.pullText.setText(R.string.pull_to_refresh_pull_label);
        }
    }
}
