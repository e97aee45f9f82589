package editor;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * The poster editor's choices: 0 the video with or without its music; 1 save or make: the
 * picture, the video (a VIP's: others are asked to become one), the page.
 */
public final class OptionSelectListener implements DialogInterface.OnClickListener {
    public final HBPTView view;
    public final int index;

    public OptionSelectListener(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    /** Records the page into a video: the watermark first, then the frames, then ffmpeg. */
    public static void startVideo(HBPTView view) {
        view.stopVideo();
        int session = ++view.videoSession;
        view.videoActive = true;
        view.rightIconShown = true;
        view.videoProgressDialog = new ProgressDialog(view);
        view.videoProgressDialog.setMessage(view.getString(R.string.hb_making_video));
        view.videoProgressDialog.setCanceledOnTouchOutside(false);
        view.videoProgressDialog.setOnKeyListener(new ProgressKeyListener(3, view));
        view.videoProgressDialog.show();
        view.prepareWatermark(session, new JsCallback(view, session), true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pubapplication app = (pubapplication) view.getApplication();
        if (index == 0) {
            if (which == 1) {
                view.musicPath = "";
            }
            startVideo(view);
        } else if (which == 0) {
            if (view.needPay.equals("1")) {
                HBPTView.openPayment(view);
            } else {
                HBPTView.saveWebViewImage(view, 0);
            }
        } else if (which == 2) {
            ButtonClickListener.savePage(view);
        } else if (app.vipLevel.matches("[1256]") || app.userServices.indexOf("|hyfw|") > 0) {
            startVideo(view);
        } else {
            HBPTView.openUpgrade(view);
        }
    }
}
