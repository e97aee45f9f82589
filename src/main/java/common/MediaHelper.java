package common;

import android.app.Activity;
import android.media.MediaPlayer;

import helper.PickRequest;
import selector.SelectRequest;

/**
 * A media request: for the picker (see PickerUtils.newRequest) its payload is the picker's config; for the
 * editor's music its payload is the player.
 */
public class MediaHelper extends SelectRequest {
    public final int kind;
    public Object payload;

    public MediaHelper(int kind, boolean picker) {
        this.kind = kind;
        payload = picker ? config : null;
    }

    public void startPicker(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    /** Plays the file or address in a loop, in place of what played before; no path stops it. */
    public void play(Activity activity, PickRequest request) {
        if (payload != null) {
            ((MediaPlayer) payload).release();
            payload = null;
        }
        if (request.path == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(request.path);
            player.setLooping(true);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            payload = player;
        } catch (Exception e) {
            player.release();
        }
    }

    /** Pauses the music when it plays, else plays on. */
    public void togglePause() {
        MediaPlayer player = (MediaPlayer) payload;
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } catch (IllegalStateException e) {
        }
    }
}
