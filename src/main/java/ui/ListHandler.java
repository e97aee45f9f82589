/*
 * Applies the history list's page replies on the main thread. An instance with index 0 ignores its
 * message and starts loading page 1 again. One with index 1 reads the page number from arg1 and
 * the reply text from obj. It fills or extends the activity's adapter, records the page and end
 * state that ScrollListener reads, and folds the pull-to-refresh header back when a pull was
 * running.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvevio.dzxc.ListmainOldList;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/** The history list's handlers: 0 reloads page 1 for a refresh, 1 shows a page that PageLoadTask read. */
public final class ListHandler extends Handler {
    public final ListmainOldList activity;
    public final int index;

    public ListHandler(ListmainOldList activity, int index) {
        // Bound to the main looper, so the view changes below run on the UI thread even when the
        // message is sent from a worker thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        if (index == 0) {
            activity.loadPage(1, "", "1", "1", "", "");
            return;
        }
        pubapplication app = (pubapplication) activity.getApplication();
        String reply = (String) msg.obj;
        // Page 1 is a fresh load, so the old rows are dropped before the reply's rows go in; any
        // later page is appended.
        if (msg.arg1 == 1) {
            activity.adapter.clear();
        }
        if (activity.parseList(reply, activity.adapter)) {
            // pageNo only moves on a parsed page, so after a failure the next scroll asks for the
            // same pageNo + 1 again.
            activity.pageNo = msg.arg1;
            activity.contentLayout.setVisibility(View.VISIBLE);
        } else if (reply.length() == 0) {
            app.showToast(activity.getResources().getString(R.string.coop_1));
        }
        // ScrollListener sets endReached to true before it asks for a page, so repeat scroll
        // events don't load it twice; here it is set again from the application's listEnd.
        activity.endReached = app.listEnd;
        activity.adapter.notifyDataSetChanged();
        activity.setLoadingVisible(false);
        if (activity.loading) {
            activity.loading = false;
            activity.pullRefreshLayout.hideActionView();
            activity.progressView.setVisibility(View.GONE);
            activity.arrowView.setVisibility(View.VISIBLE);
            activity.pullHintText.setText(R.string.common_run_pull_down);
        }
    }
}
