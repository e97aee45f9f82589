package base;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * Runs a screen's work on the main thread; 22 and 23 are the copy-writing and moments pages:
 * message 1 copies a text; 11 the poster editor: message 30 shows its msg_a on the progress dialog.
 */
public final class Dispatcher extends Handler {
    public final int index;
    public final Activity activity;

    public Dispatcher(int index, Activity activity) {
        super(Looper.getMainLooper());
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((index == 22 || index == 23) && msg.what == 1) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", (String) msg.obj));
            ((pubapplication) activity.getApplication()).showToast(activity.getString(R.string.text_copied));
        } else if (index == 11 && msg.what == 30) {
            ((HBPTView) activity).progressDialog.setMessage(msg.getData().getString("msg_a"));
        }
    }
}
