package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserMainTest {
    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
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
        assertEquals("120", ((TextView) user.findViewById(R.id.txt_usermain_jfcount)).getText().toString());
        assertEquals(user.getString(R.string.user_dlhy), ((TextView) user.findViewById(R.id.txt_usermain_hyhint)).getText().toString());

        user.findViewById(R.id.lay_usermain_myhl).performClick();
        Intent mine = shadowOf(user).getNextStartedActivity();
        assertEquals(ListmainMyList.class.getName(), mine.getComponent().getClassName());
        assertEquals("10001", mine.getStringExtra("c_in_user"));

        user.findViewById(R.id.lay_usermain_foot_xcs).performClick();
        Intent albums = shadowOf(user).getNextStartedActivity();
        ListmainXCS list = Robolectric.buildActivity(ListmainXCS.class, albums).setup().get();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 20);

        user.findViewById(R.id.btn_usermain_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
