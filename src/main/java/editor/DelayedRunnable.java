package editor;

import android.view.View;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

/** Delayed work of the poster editor: 0 and 1 hide the scroll hint, 2 reads the page's body back, 4 hides the loading view. */
public final class DelayedRunnable implements Runnable {
    public final HBPTView view;
    public final int index;

    public DelayedRunnable(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 2) {
            view.webView.loadUrl("javascript:jstoappreadbody(0);");
        } else if (index == 4) {
            view.loadingView.setVisibility(View.GONE);
        } else {
            view.scrollHintImage.setVisibility(View.GONE);
            pubapplication.stopAnim(view.scrollHintImage);
        }
    }
}
