/*
 * Passes each line that ffmpeg logs straight to Android's system log at debug level, under the tag
 * "ffmpeg", as one entry per line.
 */
package logging;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

/** ffmpeg's log lines, to the system log. */
public final class VideoLogCallback implements LogCallback {
    public final int level;

    public VideoLogCallback(int level) {
        this.level = level;
    }

    @Override
    public void apply(String line) {
        Log.d("ffmpeg", line);
    }
}
