/* Stand-in for FFmpegKit's callback that receives each line of ffmpeg's log. */
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(String line);
}
