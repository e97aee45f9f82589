/*
 * Exposes these methods to the moments pages' JavaScript, and each call becomes work on the
 * moments activity. UI work is posted with runOnUiThread because calls arrive off the main thread.
 * The picture download in savePicture runs on the calling thread, and only its toast is posted.
 * copyText goes through the activity's callback handler instead.
 */
package helper;

import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.ixvevio.dzxc.Pyqmain;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import common.ActivityTracker;

/**
 * What the moments pages call as app_read_jsdata: copy a text, save a picture to the gallery,
 * open a template's poster, web editor, video or cooperation page, and share a template to WeChat.
 */
public final class JsBridge2 {
    public final Pyqmain activity;

    public JsBridge2(Pyqmain activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copyText(String text) {
        // Sends the text as the object of message 1 to the activity's callback handler.
        activity.callback.obtainMessage(1, text).sendToTarget();
    }

    @JavascriptInterface
    public void savePicture(String url) {
        pubapplication app = (pubapplication) activity.getApplication();
        String name = ActivityTracker.hashName(url) + ".jpg";
        String path = app.downloadImage(0, url, name);
        // Success needs both a non-empty path from downloadImage and a non-null result from
        // insertToGallery. Because && short-circuits, an empty path skips the gallery insert and
        // shows the failure toast.
        activity.runOnUiThread(() -> app.showToast(path.length() > 0
                && app.insertToGallery(activity, path, name, Environment.DIRECTORY_PICTURES) != null
                ? activity.getString(R.string.pyq_saved) : activity.getString(R.string.savePicFailed)));
    }

    @JavascriptInterface
    public void openPoster(int mode, String linkId, String tag, String text, String price) {
        activity.runOnUiThread(() -> Pyqmain.openPosterView(activity, mode, linkId, tag, text, price));
    }

    @JavascriptInterface
    public void openEdit(String url, String hlId, String type, String sort, String xl, String cjId, String tag,
            String title, String pic, String price, String cyNum) {
        activity.runOnUiThread(() -> Pyqmain.openWebEdit(activity, url, hlId, type, sort, xl, cjId, tag, title, pic, price, cyNum));
    }

    @JavascriptInterface
    public void openVideo(String id, String title, String price) {
        activity.runOnUiThread(() -> Pyqmain.openVideoMake(activity, id, title, price));
    }

    @JavascriptInterface
    public void openWeb(String url) {
        activity.runOnUiThread(() -> Pyqmain.openCoopWeb(activity, url));
    }

    @JavascriptInterface
    public void share(String type, String subType, String url) {
        activity.runOnUiThread(() -> {
            // Without WeChat installed, only a toast is shown and no request is built.
            if (!activity.wxApi.isWXAppInstalled()) {
                ((pubapplication) activity.getApplication()).showToast(activity.getString(R.string.wx_not_installed));
                return;
            }
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            WXMediaMessage message = new WXMediaMessage(page);
            message.title = Pyqmain.buildShareText(activity, type, subType);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string, built with the webpage tag, identifies this request when
            // WeChat replies.
            req.transaction = ((pubapplication) activity.getApplication()).weixin_buildTransaction("webpage");
            req.message = message;
            // WXSceneSession sends the page to a chat, not to the moments timeline or favourites.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            activity.wxApi.sendReq(req);
        });
    }
}
