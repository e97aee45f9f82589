package parts;

import android.webkit.WebChromeClient;

import com.ixvevio.dzxc.Pyqaiwa;

/** The copy-writing screen's chrome client (3); the WebView's defaults serve it. */
public final class ChromeClient extends WebChromeClient {
    public final int index;
    public final Pyqaiwa activity;

    public ChromeClient(int index, Pyqaiwa activity) {
        this.index = index;
        this.activity = activity;
    }
}
