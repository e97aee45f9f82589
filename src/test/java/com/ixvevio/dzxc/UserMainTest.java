/*
 * Checks the signed-in user screen against a local HTTP server that each test gets on a free port.
 * The @Before step writes that server's address into the app_pub_set preferences and reloads the
 * config, so the screen's requests go there; stopServer frees the port after each test. Tests seed
 * the user id in the same preferences, reload, build UserMain, then read its texts and the intents
 * its clicks start. The signedIn helper also fetches the settings reply and stores it before
 * building the screen.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserMainTest {
    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the loadConfig call after it already sees the address.
        app.getSharedPreferences("app_pub_set", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        app.loadConfig();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void withoutSignInTheUserCentreSendsToSignIn() {
        // Only create runs: without a stored user id the screen starts sign-in and finishes at
        // once.
        UserMain user = Robolectric.buildActivity(UserMain.class).create().get();
        assertEquals(UserLogin.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertTrue(user.isFinishing());
    }

    @Test
    public void showsTheSignedInUserWithServerDataAndOpensItsRows() throws Exception {
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001")
                .putString("app_userinfo_name", "Ann").commit();
        app.loadConfig();
        UserMain user = Robolectric.buildActivity(UserMain.class).setup().get();
        assertEquals("Ann", ((TextView) user.findViewById(R.id.txt_usermain_user)).getText().toString());
        assertTrue(((TextView) user.findViewById(R.id.txt_usermain_userid)).getText().toString().contains("10001"));
        // The 120 comes from the server's data for user 10001, not from the preferences.
        assertEquals("120", ((TextView) user.findViewById(R.id.txt_usermain_jfcount)).getText().toString());
        assertEquals(user.getString(R.string.user_dlhy), ((TextView) user.findViewById(R.id.txt_usermain_hyhint)).getText().toString());

        user.findViewById(R.id.lay_usermain_myhl).performClick();
        // getNextStartedActivity removes the oldest started intent, so each click is read back
        // before the next click.
        Intent mine = shadowOf(user).getNextStartedActivity();
        assertEquals(ListmainMyList.class.getName(), mine.getComponent().getClassName());
        assertEquals("10001", mine.getStringExtra("c_in_user"));

        user.findViewById(R.id.lay_usermain_foot_xcs).performClick();
        Intent albums = shadowOf(user).getNextStartedActivity();
        ListmainXCS list = Robolectric.buildActivity(ListmainXCS.class, albums).setup().get();
        // The list fills asynchronously; waitFor polls until the adapter holds 20 rows.
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 20);

        user.findViewById(R.id.btn_usermain_share).performClick();
        // Picks the third share option, and the test expects the cancel toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    private UserMain signedIn(String user) {
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", user).commit();
        app.loadConfig();
        app.readwebauyousetdatatoxml(app.readwebauyousetdata());
        return Robolectric.buildActivity(UserMain.class).setup().get();
    }

    @Test
    public void theUserCentresTemplateListsShowRowsOfTheirTags() throws Exception {
        UserMain user = signedIn("10001");
        // tags[i] belongs to entries[i]; assertRows expects three rows of that tag in the list
        // each click starts.
        String[] tags = {"5", "28", "36"};
        int[] entries = {R.id.lay_usermain_dzxc, R.id.lay_usermain_hlqj, R.id.lay_usermain_bbqj};
        for (int i = 0; i < entries.length; i++) {
            user.findViewById(entries[i]).performClick();
            ListmainLPDZTest.assertRows(shadowOf(user).getNextStartedActivity(), 3, tags[i]);
        }
    }

    @Test
    public void aUserWhoseRecordSaysSignOutIsSignedOut() {
        // User 10002's record on the server marks it signed out, so building the screen signs out
        // and finishes.
        UserMain user = signedIn("10002");
        assertTrue(user.isFinishing());
        assertFalse(app.isLoggedIn());
    }

    @Test
    public void theUsersAreaGivesItsWeatherPageAndTheMemberPagesTakeTheQuery() {
        UserMain user = signedIn("10003");
        assertTrue(((TextView) user.findViewById(R.id.txt_usermain_areaname)).getText().toString().endsWith("Beijing Dongcheng"));
        assertTrue(((TextView) user.findViewById(R.id.txt_usermain_rsgy)).getText().toString().contains("2025-06-30"));
        user.findViewById(R.id.lay_username_weather).performClick();
        // The weather URL is the server URL plus the area number of the user's area.
        assertEquals(app.serverUrl + "/city/weather.asp?areano=110101", shadowOf(user).getNextStartedActivity().getStringExtra("c_cur_url"));

        List<String> pages = new ArrayList<>();
        for (int id : new int[] {R.id.btn_usermain_hyfw, R.id.lay_usermain_hy, R.id.img_username_hypic}) {
            user.findViewById(id).performClick();
            pages.add(shadowOf(user).getNextStartedActivity().getStringExtra("c_cur_url"));
        }
        pages.add(shadowOf((WebView) user.findViewById(R.id.show_usermain_dlwv)).getLastLoadedUrl());
        for (String page : pages) {
            Uri uri = Uri.parse(page);
            // Exactly one '?': "a?b" splits into two parts, giving 1, while a URL with none gives
            // 0; the page itself is the failure message.
            assertEquals(page, 1, page.split("\\?").length - 1);
            assertTrue(page, uri.getPath().startsWith("/help/wyx_") && uri.getQueryParameter("c_app").length() > 1);
        }
    }
}
