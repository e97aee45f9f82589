/*
 * Drives the category list screen against a local stub server, covering the first page,
 * pull-to-refresh, the last page, a category filter, opening a row and the back button. It also
 * offers assertRows, a shared check that builds whatever list activity an intent names and checks
 * every row's tag. Setup points the app at the stub's port and reloads config and web settings
 * before each test.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ListmainLPDZTest {
    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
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
    public void showsServerRowsPagesRefreshesFiltersByCategoryAndOpensARow() throws Exception {
        // Empty type, tag, sub-type and search tag bring up the unfiltered list with its category
        // header row.
        ListmainLPDZ list = Robolectric.buildActivity(ListmainLPDZ.class, new Intent().putExtra("c_in_type", "")
                .putExtra("c_in_tag", "").putExtra("c_in_xl", "").putExtra("c_in_soutag", "")).setup().get();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 20);
        assertEquals(View.VISIBLE, list.headScroll.getVisibility());
        assertEquals(3, list.xlsAdapter.getCount());
        assertFalse(list.loadedAll);

        // A pull of 1000 pixels starts a refresh at once, and isLoading must fall back to false
        // once it ends.
        ListmainOldListTest.pull(list.pullRefresh, 1000);
        assertTrue(list.isLoading);
        ListmainOldListTest.waitFor(() -> !list.isLoading);

        // Reaching row 19 loads page 2, which adds 17 rows (20 to 37), and loadedAll is set
        // because the page was short.
        list.contentGrid.setSelection(19);
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 37);
        assertEquals(2, list.pageIndex);
        assertTrue(list.loadedAll);

        // Category index 1 narrows the list to 9 rows, and column 3 of the first row is expected
        // to be "2".
        list.xlsAdapter.getView(1, null, list.xlsGrid).performClick();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 9);
        assertEquals("2", ((String[]) list.listAdapter.getItem(0))[3]);

        list.listAdapter.getView(0, null, list.contentGrid).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(coopwebmain.class.getName(), opened.getComponent().getClassName());
        // The row's link is resolved against sceneHostAlt, so a row path of /v/s1 becomes that
        // host plus "/v/s1".
        assertEquals(app.sceneHostAlt + "/v/s1", opened.getStringExtra("c_cur_url"));

        assertTrue(list.findViewById(R.id.imageViewHeadE2).isShown());
        assertTrue(list.backImage.isShown());
        list.backImage.performClick();
        // The back image only calls finish() on the activity, so isFinishing() is true at once,
        // with no result set.
        assertTrue(list.isFinishing());
    }

    /** The list that an entry's intent opens shows the given number of rows, all of the tag. */
    @SuppressWarnings("unchecked")
    static void assertRows(Intent intent, int count, String tag) throws Exception {
        // The class comes from the intent's component, so any ListmainLPDZ subclass named there is
        // built. Class.forName throws if that name cannot be loaded.
        ListmainLPDZ list = Robolectric.buildActivity((Class<ListmainLPDZ>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == count);
        for (String[] row : list.listAdapter.items) {
            // Column 18 holds the row's tag, and every row must carry the expected one, not just
            // the first.
            assertEquals(tag, row[18]);
        }
    }
}
