package com.ixvevio.dzxc.ui;

import common.ActivityTracker;

/** The access code that the pay server checks: the MD5 of the request's prefix and the user. */
public final class JsUtils {

    private JsUtils() {
    }

    public static String buildQuery(String user, StringBuilder prefix) {
        return ActivityTracker.encode(prefix.append(user).toString());
    }
}
