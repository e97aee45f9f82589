package editor;

/** The page zoom's size hook; the zoom is off (see ViewTouchHelper), so it has nothing to do. */
public final class SizeProvider {
    public final int index;

    public SizeProvider(int index) {
        this.index = index;
    }
}
