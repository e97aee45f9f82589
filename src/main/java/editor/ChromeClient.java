package editor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvevio.dzxc.HBPTView;

/** The poster page's progress: the loading view goes when the page is there. */
public final class ChromeClient extends WebChromeClient {
    public final int index;
    public final HBPTView view;

    public ChromeClient(int index, HBPTView view) {
        this.index = index;
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progress == 100) {
            view.showLoading(false);
        }
    }
}
