/*
 * Relays WebView page events to the screen that owns the client. In the code shown only index 3,
 * the privacy document screen, reacts; with any other index all three callbacks do nothing. For
 * that screen the progress bar shows while a page loads and hides when the page finishes. A
 * main-frame error hides it and shows the error layout.
 */
package ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevio.dzxc.PrivacyDocumentActivity;

/** Page events of a screen's WebView; the index tells which screen's branch runs. */
public final class WebClient extends WebViewClient {
    public final int index;
    /**
     * Typed as Object so one class can serve several screens; each branch casts it to the screen
     * its index stands for, so index and owner must match.
     */
    public final Object owner;

    public WebClient(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (index == 3) {
            ((PrivacyDocumentActivity) owner).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (index == 3) {
            ((PrivacyDocumentActivity) owner).progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A failed image or script inside the page is ignored; only a failed main document swaps
        // in the error layout.
        if (index == 3 && request.isForMainFrame()) {
            PrivacyDocumentActivity activity = (PrivacyDocumentActivity) owner;
            activity.progressBar.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
