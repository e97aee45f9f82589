package editor;

import com.ixvevio.dzxc.HBPTView;

import helper.VideoRunner;

/** Once the page is ready for the video (its watermark shown), starts recording it. */
public final class JsCallback implements Runnable {
    public final HBPTView view;
    public final int session;

    public JsCallback(HBPTView view, int session) {
        this.view = view;
        this.session = session;
    }

    @Override
    public void run() {
        if (view.isVideoCurrent(session)) {
            view.videoRunner = new VideoRunner(view, session);
            view.videoRunner.start();
        }
    }
}
