/* Stand-in for FFmpegKit's callback that receives a session that has ended. */
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(AbstractSession session);
}
