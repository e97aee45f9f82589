/*
 * Tests the user's list screen against a local stub server and holds the two helpers that the
 * other list tests share: waitFor polls for async work, and pull fakes a drag. Setup stores both
 * the server URL and a signed-in user id before reloading config. One test loads, refreshes, pages
 * and opens a row, and the other clears the user to check the redirect to sign-in.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ListmainOldListTest {
    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_pub_set", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Tries up to 200 times, 25 ms apart, for about 5 seconds in all, idling the main looper each
     * time so that results posted back by background loads are delivered. The final assert fails
     * the test if the condition never came true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Sends down, a 10-pixel move, a move by the full distance, then up, all at one timestamp and
     * x=10. With distance 1000 the finger goes from y=10 to y=1010.
     */
    static void pull(View layout, float distance) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void showsServerRowsLoadsTheNextPageRefreshesAndOpensARow() throws Exception {
        ListmainOldList list = Robolectric.buildActivity(ListmainOldList.class,
                new Intent().putExtra("c_in_user", "10001")).setup().get();
        waitFor(() -> list.adapter.getCount() == 20);
        assertEquals(View.VISIBLE, list.contentLayout.getVisibility());
        assertFalse(list.endReached);

        // A refresh replaces the rows rather than appending to them, so the count is 20 both
        // before and after.
        pull(list.pullRefreshLayout, 1000);
        assertTrue(list.loading);
        waitFor(() -> !list.loading);
        assertEquals(20, list.adapter.getCount());

        list.listView.setSelection(19);
        // Page 2 adds 3 rows (20 to 23), which ends the list.
        waitFor(() -> list.adapter.getCount() == 23);
        assertEquals(2, list.pageNo);
        assertTrue(list.endReached);

        list.adapter.getView(0, null, list.listView).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(coopwebmain.class.getName(), opened.getComponent().getClassName());
        // Row links are resolved against typeHost, so path /b/H1 opens as that host plus "/b/H1".
        assertEquals(app.typeHost + "/b/H1", opened.getStringExtra("c_cur_url"));
    }

    @Test
    public void withoutASignedInUserItOpensSignIn() {
        // Removing the stored id and reloading config makes the app treat the user as signed out.
        app.getSharedPreferences("app_pub_set", 0).edit().remove("app_userinfo_id").commit();
        app.loadConfig();
        // Only create() runs, because the sign-in redirect and finish() are expected to happen
        // during creation.
        ListmainOldList list = Robolectric.buildActivity(ListmainOldList.class,
                new Intent().putExtra("c_in_user", "")).create().get();
        assertEquals(UserLogin.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
