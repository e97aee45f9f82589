package helper;

import android.view.View;
import android.webkit.WebView;

/** Redraws the page (and its second view, when there is one) once its pictures had time to load. */
public final class WebLoadTask implements Runnable {
    public final View view;
    public final WebView auxView;
    public final int index;

    public WebLoadTask(View view, WebView auxView, int index) {
        this.view = view;
        this.auxView = auxView;
        this.index = index;
    }

    @Override
    public void run() {
        view.invalidate();
        if (auxView != null) {
            auxView.invalidate();
        }
    }
}
