package editor;

import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.dzxc.HBPTView;

/** Touches on the poster page (0 tap, 1 drag); no view of the editor registers them, so they let the page have every touch. */
public final class TouchHandler implements View.OnTouchListener {
    public final HBPTView view;
    public final int index;

    public TouchHandler(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public boolean onTouch(View touched, MotionEvent event) {
        return false;
    }
}
