/*
 * Dispatches the poster editor's button taps by the index each listener was built with, and saves
 * the edited poster into the local wyx_hblist table. The save path first asks the page's script
 * for its body and then writes the row. It updates the row when the editor already holds a local
 * id and inserts one otherwise.
 */
package editor;

import android.content.ContentValues;
import android.view.View;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * Buttons of the poster editor: 2 close the picture types, 3 cut the picture out, 7 edit,
 * 17 backgrounds, 26 my QR picture, 27 close the address input, 28 share, 29 save the page.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final HBPTView view;
    public final int index;

    public ButtonClickListener(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    /** Keeps the page's body as the user's poster, to open again from the list of saved posters. */
    public static void savePage(HBPTView view) {
        pubapplication app = (pubapplication) view.getApplication();
        ContentValues values = new ContentValues();
        values.put("cUid", app.userId);
        values.put("cType", "4");
        values.put("cSort", view.sortId);
        values.put("cSortXL", view.subSortId);
        values.put("cLinkID", view.linkId);
        values.put("cLinkPageID", view.linkId);
        values.put("cPic", view.picUrl);
        values.put("cLocPic", view.savedImagePath);
        values.put("cTitle", view.pageTitle);
        values.put("cNum", String.valueOf(view.imageCount));
        // The design sizes are cut to whole numbers before they are stored as text.
        values.put("cPageWidth", String.valueOf((int) view.designWidth));
        values.put("cPageHeight", String.valueOf((int) view.designHeight));
        values.put("cPrice", view.currentPrice);
        values.put("cYFJG", view.payPrice);
        values.put("cZFFlag", view.payFlag);
        values.put("cNRText", view.localText);
        // An empty localHbId means the poster has no row yet. The new row id from the insert is
        // kept, so the next save updates that row instead of adding a second one.
        if (view.localHbId.length() > 0) {
            app.dbHelper.getWritableDatabase().update("wyx_hblist", values, "autoid=?", new String[]{view.localHbId});
        } else {
            view.localHbId = String.valueOf(app.dbHelper.getWritableDatabase().insert("wyx_hblist", null, values));
        }
        view.isSaved = true;
        view.isModified = false;
        app.showToast(view.getString(R.string.hb_page_saved));
    }

    @Override
    public void onClick(View clicked) {
        HBPTView v = view;
        switch (index) {
            case 2:
                v.imageTypePanel.setVisibility(View.GONE);
                break;
            case 3:
                v.startCutout(1);
                break;
            case 7:
                HBPTView.enterEditMode(v);
                break;
            case 17:
                v.extraPanel.setVisibility(v.extraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case 26:
                // Request code 1006 tells this pick apart from the QR picture pick, which uses
                // 1020.
                ViewClickListener.pick(v, 1, 1006);
                break;
            case 27:
                v.qrInputView.setVisibility(View.GONE);
                break;
            case 28:
                // Without WeChat a toast explains the problem; with WeChat this case does nothing
                // further.
                if (!v.wxApi.isWXAppInstalled()) {
                    ((pubapplication) v.getApplication()).showToast(v.getString(R.string.wx_not_installed));
                }
                break;
            // Any index not listed above, 29 included, lands here.
            default:
                v.webView.loadUrl("javascript:jstoappreadbody(0);");
                savePage(v);
                break;
        }
    }
}
