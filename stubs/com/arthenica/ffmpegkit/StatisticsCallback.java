/* Stand-in for FFmpegKit's callback that receives the media time ffmpeg has reached. */
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(long timeMillis);
}
