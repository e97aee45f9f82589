/*
 * Handles the nine-grid list's header. Index 1 closes the screen, and any other index shares the
 * app's server page to a WeChat chat. Sharing first checks that WeChat is installed and shows a
 * toast if it is not. Otherwise it wraps the server URL, the screen's title and the app text in a
 * webpage message and sends it.
 */
package ui;

import android.view.View;

import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Clicks of the nine-grid list's header: 0 shares the app's page to WeChat, 1 (back) closes the screen. */
public final class ClickAction implements View.OnClickListener {
    public final ListmainJGG activity;
    public final int index;

    public ClickAction(ListmainJGG activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 1) {
            activity.finish();
            return;
        }
        pubapplication app = (pubapplication) activity.getApplication();
        // A new API object is made on each tap.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID");
        if (!api.isWXAppInstalled()) {
            app.showToast(activity.getString(R.string.wx_not_installed));
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = app.serverUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = activity.titleValue;
        message.description = activity.getString(R.string.ixvevio_apptext);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag lets WeChat's response be matched to this request.
        req.transaction = app.weixin_buildTransaction("webpage");
        req.message = message;
        // WXSceneSession sends to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
