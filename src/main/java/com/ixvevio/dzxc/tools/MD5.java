package com.ixvevio.dzxc.tools;

import common.ActivityTracker;

/** MD5 digests as the server's signatures take them. */
public final class MD5 {

    private MD5() {
    }

    /** The MD5 of the text in 32 lower-case hex digits. */
    public static String lowMD5(String text) {
        return ActivityTracker.encode(text);
    }
}
