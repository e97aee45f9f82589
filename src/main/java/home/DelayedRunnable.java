package home;

import android.view.View;

import com.ixvevio.dzxc.Dzxcmain;

/**
 * Timed work of the home screen: 0 stops the shaking icon, 1 hides the loading view, 2 (every
 * few seconds) moves the tip line and the banner on.
 */
public final class DelayedRunnable implements Runnable {
    public final Dzxcmain main;
    public final int index;

    public DelayedRunnable(Dzxcmain main, int index) {
        this.main = main;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            main.iconMenu7.clearAnimation();
        } else if (index == 1) {
            main.loadingView.setVisibility(View.GONE);
        } else {
            main.workHandler.sendEmptyMessage(21);
        }
    }
}
