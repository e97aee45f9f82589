/*
 * Two handlers of the moments list, both bound to the main looper, so a message sent from the
 * loading thread is handled on the UI thread where views can change. Index 0 ignores its message
 * and asks again for page 1 of the current tag. Index 1 takes a page reply from LoadTask2, fills
 * or extends the adapter, and ends the loading and pull-to-refresh states.
 */
package parts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvevio.dzxc.PyqList;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/** The moments list's handlers: 0 reloads page 1 for a refresh, 1 shows a page that LoadTask2 read. */
public final class MessageHandler extends Handler {
    public final PyqList activity;
    public final int index;

    public MessageHandler(PyqList activity, int index) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        if (index == 0) {
            activity.loadList(activity.tagParam, 1, 0, "1");
            return;
        }
        pubapplication app = (pubapplication) activity.getApplication();
        String reply = (String) msg.obj;
        // An empty reply means the request failed: a message is shown and the list stays as it
        // was, but the loading and refresh views are still reset below.
        if (reply.length() == 0) {
            app.showMessage(activity.getResources().getString(R.string.app_url_title));
        } else {
            // Page 1 replaces the list, as after a tag tap or a refresh; pages 2 and up are
            // appended by parseList.
            if (msg.arg1 == 1) {
                activity.listAdapter.dataList.clear();
            }
            activity.parseList(reply, activity.listAdapter);
            activity.page = msg.arg1;
            // loadingFlag takes the application's noMoreData as it stands after parseList.
            activity.loadingFlag = app.noMoreData;
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.GONE);
        if (activity.refreshing) {
            activity.refreshing = false;
            activity.refreshLayout.hideActionView();
            activity.progressView.setVisibility(View.GONE);
            activity.iconView.setVisibility(View.VISIBLE);
            activity.statusText.setText(R.string.data_refresh);
        }
    }
}
