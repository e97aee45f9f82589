package editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.arthenica.ffmpegkit.StatisticsCallback;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;

/**
 * 0: the kinds of QR code (a picture, a map location, a web address); as ffmpeg's statistics
 * callback, the time the run has reached shows in its progress dialog.
 */
public final class DialogListener implements DialogInterface.OnClickListener, StatisticsCallback {
    public final HBPTView view;
    public final int index;

    public DialogListener(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ViewClickListener.pick(view, 1, 1020);
        } else if (which == 1) {
            view.openMap();
        } else {
            view.qrInputView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void apply(long timeMillis) {
        view.runOnUiThread(() -> {
            Dialog dialog = view.videoProgressDialog != null ? view.videoProgressDialog : view.progressDialog;
            ((ProgressDialog) dialog).setMessage(view.getString(index == 1 ? R.string.hb_adding_music : R.string.hb_making_video) + " " + timeMillis / 1000 + "s");
        });
    }
}
