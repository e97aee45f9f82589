package helper;

/** What the music player is to play: a file or an address, or nothing (stop). */
public final class PickRequest {
    public final String path;
    public final boolean remote;

    public PickRequest(String path, boolean remote) {
        this.path = path;
        this.remote = remote;
    }

    public PickRequest(byte none, int unused) {
        this(null, false);
    }
}
