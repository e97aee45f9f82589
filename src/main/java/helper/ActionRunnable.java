package helper;

import android.view.View;

import com.ixvevio.dzxc.Pyqmain;

/** The moments screen's main-thread steps: 0 hides the loading view, 1 loads its page. */
public final class ActionRunnable implements Runnable {
    public final Pyqmain activity;
    public final int index;

    public ActionRunnable(Pyqmain activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            activity.loadingView.setVisibility(View.GONE);
        } else {
            activity.loadCurrentPage();
        }
    }
}
