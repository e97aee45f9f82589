package base;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

/**
 * Clicks on a screen's view: 3 the poster editor's web address for its QR code (the view is its
 * input), which is then added as a QR picture; else (15: the custom-design list's tip) the view closes.
 */
public final class EditClickListener implements View.OnClickListener {
    public final Activity activity;
    public final View view;
    public final int code;

    public EditClickListener(Activity activity, View view, int code) {
        this.activity = activity;
        this.view = view;
        this.code = code;
    }

    @Override
    public void onClick(View clicked) {
        if (code == 3) {
            HBPTView editor = (HBPTView) activity;
            String address = ((EditText) view).getText().toString().trim();
            if (address.length() == 0) {
                return;
            }
            editor.qrInputView.setVisibility(View.GONE);
            editor.addQrImage(((pubapplication) activity.getApplication()).qrHost + "/qr.php?size=3&data=" + Uri.encode(address));
            return;
        }
        view.setVisibility(View.GONE);
    }
}
