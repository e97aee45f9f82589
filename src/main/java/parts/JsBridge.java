package parts;

import android.webkit.JavascriptInterface;

import com.ixvevio.dzxc.Pyqaiwa;

/** What the copy-writing page calls as app_read_jsdata: copyText copies a text for the user. */
public final class JsBridge {
    public final Pyqaiwa activity;

    public JsBridge(Pyqaiwa activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copyText(String text) {
        activity.callback.obtainMessage(1, text).sendToTarget();
    }
}
