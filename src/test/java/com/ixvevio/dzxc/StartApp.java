/*
 * Starts a local HTTP server from the data under stubs/server/data, launches the app's entry
 * activity under Robolectric, lets its background work finish and dumps the visible screen to
 * standard output. Control runs from start through the server, the launcher intent and the
 * activity's lifecycle, then into the recursive print walk, while the finally block ties the
 * server's lifetime to the test.
 */
package com.ixvevio.dzxc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.AppServer;

/**
 * The README's start: the server stand-in on this machine's port 8080 (the app's server
 * setting), then the launcher activity that the manifest names, built as the Android host
 * starts it; prints the texts that its screen shows, list rows included.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 8080 is fixed, so the test fails if another process holds it; the data path is
        // resolved against the working directory.
        HttpServer server = AppServer.start(8080, new File("stubs/server/data"));
        try {
            pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the manifest's launcher activity, and its
            // component's class name is loaded by reflection on the next line.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // Forty rounds of a 50 ms sleep give background threads about two seconds to post
            // their results, and each idle runs what they queued on the paused main looper.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // A list's rows are printed from its adapter items' toString, and the return skips its row
        // views, so each row appears once, as its item.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter rows = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println("row " + i + ": " + rows.getItem(i));
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
