package editor;

import com.ixvevio.dzxc.HBPTView;

/** The page zoom's result hook; the zoom is off (see ViewTouchHelper), so it has nothing to do. */
public final class ResultCallback {
    public final int index;
    public final HBPTView view;

    public ResultCallback(int index, HBPTView view) {
        this.index = index;
        this.view = view;
    }
}
