/*
 * Steps the copy-writing screen posts to the main thread, where WebView calls must run. Index 0
 * loads the page URL built from the screen's current category, tag and text. Any other index shows
 * the daily-limit dialog under the hint title.
 */
package parts;

import com.ixvevio.dzxc.Pyqaiwa;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/** The copy-writing screen's main-thread steps: 0 loads its page, 1 says today's uses are spent. */
public final class UiRunnable implements Runnable {
    public final Pyqaiwa activity;
    public final int index;

    public UiRunnable(Pyqaiwa activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (index == 0) {
            activity.webView.loadUrl(activity.buildUrl(activity.category, activity.tag, activity.text));
        } else {
            ((pubapplication) activity.getApplication()).showpubDialog(activity,
                    activity.getString(R.string.hint_title), activity.getString(R.string.aiwa_limit));
        }
    }
}
