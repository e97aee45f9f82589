/*
 * Applies the custom-design list's page replies on the main thread. An instance with index 0
 * ignores its message and reloads page 1 with the activity's current tag. One with index 1 takes
 * arg1 as the page and obj as the reply text, then refills or extends listAdapter. It also
 * releases the loadedAll flag that ScrollListener set, and resets the pull header if a load was
 * marked.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/** The custom-design list's handlers: 0 reloads page 1 for a refresh, 1 shows a page that LoadTask2 read. */
public final class PageHandler extends Handler {
    public final ListmainLPDZ activity;
    public final int index;

    public PageHandler(ListmainLPDZ activity, int index) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        if (index == 0) {
            activity.loadPage(1, activity.curTag, "1");
            return;
        }
        pubapplication app = (pubapplication) activity.getApplication();
        String reply = (String) msg.obj;
        // A reply for page 1 replaces the rows; any other page adds to them.
        if (msg.arg1 == 1) {
            activity.listAdapter.clear();
        }
        if (activity.parseLists(reply, activity.listAdapter)) {
            // pageIndex advances only on a parsed page, so after a failure the next scroll
            // requests the same pageIndex + 1.
            activity.pageIndex = msg.arg1;
        } else if (reply.length() == 0) {
            app.showToast(activity.getResources().getString(R.string.checkconnect_msg));
        }
        // ScrollListener set loadedAll to true to block repeat requests; it is set here from the
        // application's listFinished.
        activity.loadedAll = app.listFinished;
        activity.listAdapter.notifyDataSetChanged();
        activity.setLoadingVisible(false);
        // The pull header's views are reset and the flag cleared only while isLoading is set.
        if (activity.isLoading) {
            activity.isLoading = false;
            activity.pullRefresh.hideActionView();
            activity.loadingView.setVisibility(View.GONE);
            activity.arrowView.setVisibility(View.VISIBLE);
            activity.pullText.setText(R.string.pull_to_down);
        }
    }
}
