package editor;

import android.webkit.JavascriptInterface;

import com.ixvevio.dzxc.HBPTView;

import org.json.JSONObject;

/**
 * What the poster page tells the app (as app_read_ptdata): the element tapped (its JSON: id,
 * cate 1 for a text, isgl, content, width, height, opacity, radius, zindex, cutout), the page's
 * body, and the area to cut a grid picture from.
 */
public final class JsBridge3 {
    public final HBPTView view;

    public JsBridge3(HBPTView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void editElement(String json) {
        view.runOnUiThread(() -> {
            JSONObject element;
            try {
                element = new JSONObject(json);
            } catch (Exception e) {
                return;
            }
            view.elementId = element.optString("id");
            view.elementType = element.optString("isgl");
            view.elementContent = element.optString("content");
            view.elementWidth = element.optString("width", "400");
            view.elementHeight = element.optString("height", "400");
            view.elementOpacity = element.optString("opacity", "1");
            view.elementRadius = element.optString("radius", "0");
            view.elementZIndex = element.optString("zindex");
            view.elementCutout = element.optString("cutout", "0");
            view.isNewText = false;
            if (element.optInt("cate") == 1) {
                HBPTView.showTextEditor(view, 0);
            } else {
                HBPTView.showImageEditor(view, 0);
            }
        });
    }

    @JavascriptInterface
    public void readBody(String html) {
        view.runOnUiThread(() -> {
            view.localText = html;
            if (view.progressDialog.isShowing()) {
                view.progressDialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void cropArea(String json) {
        view.cropJson = json;
    }
}
