/*
 * Callback that receives the reference id of a session once it is deleted.
 */
package com.arthenica.ffmpegkit;

public interface SessionDeleteListener {
    void sessionDeleted(long referenceId);
}
