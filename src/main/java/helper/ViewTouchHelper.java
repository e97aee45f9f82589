/*
 * Holds the activity, the container, the page's WebView and four editor callbacks for zooming.
 * enabled takes Java's default of false.
 */
package helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import editor.ActionCallback;
import editor.BackgroundTask;
import editor.ResultCallback;
import editor.SizeProvider;

/** The page's zoom in its container: off unless enabled; reset puts the page back to its own size. */
public final class ViewTouchHelper {
    public final Activity activity;
    public final ViewGroup container;
    public final WebView webView;
    public final ActionCallback action;
    public final SizeProvider size;
    public final ResultCallback result;
    public final BackgroundTask after;
    public boolean enabled;

    public ViewTouchHelper(Activity activity, ViewGroup container, WebView webView, ActionCallback action,
            SizeProvider size, ResultCallback result, BackgroundTask after) {
        this.activity = activity;
        this.container = container;
        this.webView = webView;
        this.action = action;
        this.size = size;
        this.result = result;
        this.after = after;
    }

    /**
     * Only the view's scale is undone. Any translation of the WebView and the enabled flag are
     * left unchanged.
     */
    public void reset() {
        webView.setScaleX(1.0F);
        webView.setScaleY(1.0F);
    }
}
