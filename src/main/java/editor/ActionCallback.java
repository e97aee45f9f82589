package editor;

import com.ixvevio.dzxc.HBPTView;

/** The page zoom's action hook; the zoom is off (see ViewTouchHelper), so it has nothing to do. */
public final class ActionCallback {
    public final int index;
    public final HBPTView view;

    public ActionCallback(int index, HBPTView view) {
        this.index = index;
        this.view = view;
    }
}
