package helper;

import android.webkit.WebChromeClient;

import com.ixvevio.dzxc.Pyqmain;

/** The moments screen's chrome client (4); the WebView's defaults serve it. */
public final class ChromeClient extends WebChromeClient {
    public final int index;
    public final Pyqmain activity;

    public ChromeClient(int index, Pyqmain activity) {
        this.index = index;
        this.activity = activity;
    }
}
