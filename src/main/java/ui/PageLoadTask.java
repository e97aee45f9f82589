package ui;

import android.app.Activity;

import com.ixvevio.dzxc.ListmainOldList;

/** Reads one page of a list screen off the main thread and hands the reply to the screen's load handler. */
public final class PageLoadTask implements Runnable {
    public final Activity activity;
    public final int page;
    public final int index;

    public PageLoadTask(Activity activity, int page, String num, String param, String flag, String fresh, String list, int index) {
        this.activity = activity;
        this.page = page;
        this.index = index;
    }

    @Override
    public void run() {
        ListmainOldList parent = (ListmainOldList) activity;
        String reply = ListmainOldList.requestList(parent, parent.userId, "" + page);
        parent.loadHandler.obtainMessage(1, page, 0, reply).sendToTarget();
    }
}
