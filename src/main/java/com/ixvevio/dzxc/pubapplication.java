package com.ixvevio.dzxc;

import android.app.Application;

/** The app's application object, which every screen casts getApplication() to. */
public class pubapplication extends Application {
}
