/*
 * Drives the nine-grid list screen against a local stub HTTP server, checking that its tag row,
 * paging, pull-to-refresh, tag filter and poster flow all work. Each test gets a fresh server
 * whose port is written into the shared settings before the application reloads its config, so the
 * screen's requests reach the stub. Asynchronous loads are awaited with the polling and drag
 * helpers from ListmainOldListTest.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixvevio.imgselect.SystemMediaPickerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ListmainJGGTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the real port is read back from its
        // address on the next lines.
        server = AppServer.start(0, new File("stubs/server/data"));
        pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so loadConfig() on the next line already sees the new
        // server_url.
        app.getSharedPreferences("app_pub_set", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        app.loadConfig();
        app.readwebauyousetdatatoxml(app.readwebauyousetdata());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsTheTagsRowsPagesRefreshesFiltersAndMakesAPosterOfATappedRow() throws Exception {
        // Type "1" and tag "8" select the grid rows, and the title "Nine grid" is the one the test
        // expects souTag to come out as "Nine" from.
        ListmainJGG list = Robolectric.buildActivity(ListmainJGG.class, new Intent().putExtra("c_in_type", "1")
                .putExtra("c_in_tag", "8").putExtra("c_in_xl", "").putExtra("c_in_soutag", "")
                .putExtra("c_in_title", "Nine grid")).setup().get();
        // The first page holds 20 rows, and reachedEnd must still be false after it.
        ListmainOldListTest.waitFor(() -> list.gridAdapter.getCount() == 20);
        assertEquals(View.VISIBLE, list.tagScroll.getVisibility());
        assertEquals(3, list.tagAdapter.getCount());
        assertEquals("Nine", list.souTag);
        assertFalse(list.reachedEnd);

        // Selecting the last row, index 19, triggers the next page, which adds only 1 row (20 to
        // 21), so the list counts as finished.
        list.gridView.setSelection(19);
        ListmainOldListTest.waitFor(() -> list.gridAdapter.getCount() == 21);
        assertTrue(list.reachedEnd);

        // The list is scrolled back to the top and the looper idled so that the pull below starts
        // a refresh rather than moving the list.
        list.gridView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // busy is checked straight after the drag, which shows the refresh starts synchronously;
        // the reload then returns to one 20-row page.
        ListmainOldListTest.pull(list.pullLayout, 1000);
        assertTrue(list.busy);
        ListmainOldListTest.waitFor(() -> !list.busy && list.gridAdapter.getCount() == 20);

        // Tapping tag index 1 filters the list down to 4 rows.
        list.tagAdapter.getView(1, null, list.tagGrid).performClick();
        ListmainOldListTest.waitFor(() -> list.gridAdapter.getCount() == 4);

        list.gridAdapter.getView(0, null, list.gridView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SystemMediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1001, pick.requestCode);
        // The picker result carries two paths, one of them empty, and the poster intent later
        // holds only the non-empty one in c_in_piclist.
        shadowOf(list).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of("/sdcard/a.jpg", ""))));
        ShadowActivity.IntentForResult poster = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(HBPTView.class.getName(), poster.intent.getComponent().getClassName());
        assertEquals(1002, poster.requestCode);
        assertEquals("222", poster.intent.getStringExtra("c_in_linkid"));
        // c_in_num is expected to be 2 for this row even though only one picture is passed.
        assertEquals("[{\"url\":\"/sdcard/a.jpg\",\"text\":\"\"}]", poster.intent.getStringExtra("c_in_piclist"));
        assertEquals(2, poster.intent.getIntExtra("c_in_num", 0));
    }
}
