/*
 * Serves the editor's web view in two ways. When a page finishes loading, it hides the loading
 * state and, only while loadFlag is unset, lays the web view out at the design size. Requests
 * whose address starts with localPrefix are answered from the device's files; all other requests
 * return null and load normally.
 */
package editor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import java.io.FileInputStream;
import java.net.URLConnection;

/**
 * The poster page's client: once the page has loaded it is sized and given the pictures; the
 * page's local addresses (the editor's prefix before a file path) are answered from the files.
 */
public final class PageWebViewClient extends WebViewClient {
    public final HBPTView view;
    public final int index;

    public PageWebViewClient(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        view.showLoading(false);
        // Setting loadFlag keeps the layout from being repeated on later page loads.
        if (!view.loadFlag) {
            view.loadFlag = true;
            view.layoutWebView(1, "", view.designWidth, view.designHeight);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (!url.startsWith(view.localPrefix)) {
            return null;
        }
        String path = url.substring(view.localPrefix.length());
        // A "?v=" suffix is cut off so the file path can be found; indexOf > 0 leaves one at the
        // very start.
        if (path.indexOf("?v=") > 0) {
            path = path.substring(0, path.indexOf("?v="));
        }
        try {
            // A relative font path such as "a.ftep" becomes fontDir + "a.ftep"; absolute paths are
            // used as given.
            if (path.endsWith(".ftep") && !path.startsWith("/")) {
                path = ((pubapplication) view.getApplication()).fontDir + path;
            }
            String type = path.endsWith(".ftep") ? "font/ttf" : URLConnection.guessContentTypeFromName(path);
            return new WebResourceResponse(type, null, new FileInputStream(path));
        } catch (Exception e) {
            // A file that can't be opened gets a 404 text reply rather than a network load.
            return new WebResourceResponse("text/plain", null, 404, "Not Found", null, null);
        }
    }
}
