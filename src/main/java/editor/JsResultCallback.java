package editor;

import android.webkit.ValueCallback;

import com.ixvevio.dzxc.HBPTView;

/** The page's answer about the watermark: ready (or a page without one) goes on, loading asks again, else the video fails. */
public final class JsResultCallback implements ValueCallback<String> {
    public final HBPTView view;
    public final int session;
    public final JsCallback callback;

    public JsResultCallback(HBPTView view, int session, JsCallback callback) {
        this.view = view;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(String value) {
        String state = value == null ? "" : value.replace("\"", "");
        if (state.equals("ready") || state.equals("missing")) {
            callback.run();
        } else if (state.equals("loading")) {
            view.mainHandler.postDelayed(() -> view.prepareWatermark(session, callback, false), 300L);
        } else {
            view.failVideo(session, "\u89c6\u9891\u6c34\u5370\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        }
    }
}
