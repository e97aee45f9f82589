package helper;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevio.dzxc.Pyqmain;

/** Page events of the moments screen (5): loading shows while a page loads, the page when it is done. */
public final class WebClient extends WebViewClient {
    public final int index;
    public final Pyqmain activity;

    public WebClient(int index, Pyqmain activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setLoadingVisible(false);
        activity.webView.setVisibility(View.VISIBLE);
    }
}
