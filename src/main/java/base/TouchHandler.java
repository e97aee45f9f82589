package base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.dzxc.ClipFGPic;

/** Touches on the crop screen's (2) picture: where a touch ends is erased as background, and the cutout runs again. */
public final class TouchHandler implements View.OnTouchListener {
    public final int code;
    public final ClipFGPic clip;

    public TouchHandler(int code, ClipFGPic clip) {
        this.code = code;
        this.clip = clip;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clip.sourceBitmap != null) {
            Point point = new Point((int) ClipFGPic.scaleWidth(clip, event.getX()), (int) ClipFGPic.scaleHeight(clip, event.getY()));
            clip.points.add(point);
            clip.pathHistory.add(point);
            clip.processing = false;
            clip.startCutout(false);
        }
        return true;
    }
}
