/*
 * Robolectric tests of the Dzxcmain home screen against a local HTTP server that serves the files
 * in stubs/server/data. Before each test the server's address and user id 10001 are stored in
 * app_pub_set and loaded into the application, so the screen's requests reach it. The server stops
 * after each test. The tests cover the home data, the screens and extras each entry starts, and
 * pull-to-refresh with and without a network. They also cover the two-press back exit and the
 * privacy document screen.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.imgselect.SystemMediaPickerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DzxcmainTest {
    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the address
        // below.
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored when loadConfig runs on the next
        // line.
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
     * Waits for both the grid adapter and exactly three public tags from the server, then drains
     * the main looper so the views show them.
     */
    private Dzxcmain start(ActivityController<Dzxcmain> controller) throws Exception {
        Dzxcmain main = controller.setup().get();
        ListmainOldListTest.waitFor(() -> main.gridView.getAdapter() != null && main.pubTags.length == 3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void showsTheServersHomeDataAndOpensItsEntriesWithTheirExtras() throws Exception {
        ActivityController<Dzxcmain> controller = Robolectric.buildActivity(Dzxcmain.class);
        Dzxcmain main = start(controller);
        // The expected tip is pubTags[(counterM - 1) % 3], so a counterM of 4 picks index 0.
        // Either switcher child may hold it, depending on which one was shown last.
        String tip = main.pubTags[(main.counterM - 1) % 3];
        assertTrue(tip.equals(((TextView) main.tipSwitcher.getChildAt(0)).getText().toString())
                || tip.equals(((TextView) main.tipSwitcher.getChildAt(1)).getText().toString()));
        // The local server's home data must give five grid entries and a visible banner.
        assertEquals(5, main.gridView.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.bannerLayout.getVisibility());

        main.gridEntryLayout.performClick();
        Intent jgg = shadowOf(main).getNextStartedActivity();
        assertEquals(ListmainJGG.class.getName(), jgg.getComponent().getClassName());
        assertEquals("8", jgg.getStringExtra("c_in_tag"));

        // This icon opens the media picker for a result; a chosen path must start HBPTView with
        // c_in_fs 4.
        main.iconMenu7.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SystemMediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // One picked path becomes a one-entry JSON list with that url and an empty text.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of("/sdcard/a.jpg"))));
        Intent poster = shadowOf(main).getNextStartedActivity();
        assertEquals(HBPTView.class.getName(), poster.getComponent().getClassName());
        assertEquals(4, poster.getIntExtra("c_in_fs", 0));
        assertEquals("[{\"url\":\"/sdcard/a.jpg\",\"text\":\"\"}]", poster.getStringExtra("c_in_piclist"));

        // pull from ListmainOldListTest drags the refresh layout; refreshing must be on at once
        // and off after the reload.
        ListmainOldListTest.pull(main.pullRefresh, 1000);
        assertTrue(main.refreshing);
        ListmainOldListTest.waitFor(() -> !main.refreshing);

        // Pausing and resuming brings up the dialog with the server's welcome message.
        controller.pause().resume();
        assertEquals("Welcome to the poster maker.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Destroying the activity must shut down its scheduled executor.
        controller.pause().stop().destroy();
        assertTrue(main.scheduledExecutorService.isShutdown());
    }

    @Test
    public void aPullWithoutNetworkSaysSoAndEndsAndBackOnceHintsAndTwiceLeaves() throws Exception {
        Dzxcmain main = start(Robolectric.buildActivity(Dzxcmain.class));
        // The active network is kept so it can be put back before the second pull.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListmainOldListTest.pull(main.pullRefresh, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // With no network the pull only shows net_message and never starts refreshing.
        assertEquals(main.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.refreshing);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ListmainOldListTest.pull(main.pullRefresh, 1000);
        assertTrue(main.refreshing);
        ListmainOldListTest.waitFor(() -> !main.refreshing);

        // The first back press only shows quit_message; the second one finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(main.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void weddingCardAndCompanyEntriesListTheirOwnRowsAndThePrivacyEntryShowsTheDocument() throws Exception {
        Dzxcmain main = start(Robolectric.buildActivity(Dzxcmain.class));
        // Each entry's started intent goes to ListmainLPDZTest.assertRows with its expected pair:
        // 6 and "1", 6 and "4", then 3 and "8" for the company entry.
        main.iconMenu1.performClick();
        ListmainLPDZTest.assertRows(shadowOf(main).getNextStartedActivity(), 6, "1");
        main.greetingLayout.performClick();
        ListmainLPDZTest.assertRows(shadowOf(main).getNextStartedActivity(), 6, "4");
        main.iconMenu2.performClick();
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals("81,82", company.getStringExtra("c_in_xl"));
        ListmainLPDZTest.assertRows(company, 3, "8");

        main.findViewById(R.id.main_privacy).performClick();
        // Robolectric only records started intents, so the privacy screen is built from the
        // recorded one.
        PrivacyDocumentActivity privacy = Robolectric.buildActivity(PrivacyDocumentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        String url = shadowOf(privacy.webView).getLastLoadedUrl();
        // The page comes from the configured server's help path.
        assertEquals(app.serverUrl + "/help/privacy.html", url);
        assertEquals(main.getString(R.string.main_privacy), ((TextView) privacy.findViewById(2131299177)).getText().toString());
        // Fetching that URL directly must return a document that contains its title text.
        assertTrue(new String(HttpUtils.getBytes(url), "UTF-8").contains("Privacy policy"));
    }
}
