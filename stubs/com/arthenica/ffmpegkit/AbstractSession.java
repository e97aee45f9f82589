/* Stand-in for FFmpegKit's session: its id, the ffmpeg process, its return code and log. */
package com.arthenica.ffmpegkit;

public class AbstractSession {
    private final long sessionId;
    volatile Process process;
    volatile int returnCode = Integer.MIN_VALUE;
    volatile String output = "";

    AbstractSession(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** ffmpeg's exit code: 0 when it succeeded; a cancelled run gives the code of the stopped process. */
    public int getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }
}
