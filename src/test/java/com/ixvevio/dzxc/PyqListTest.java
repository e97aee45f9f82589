/*
 * Tests the greeting-text screens against a local stub server: the tagged text list and its
 * filter, the writing page with its JS bridge, clipboard and daily quota, and the moments page
 * whose bridge saves pictures, opens posters and shares. Setup points the app at the stub's port
 * and reloads config. Each test then changes the sign-in state or settings it needs before
 * building its activity.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import helper.JsBridge2;
import parts.JsBridge;
import parts.ListItem;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PyqListTest {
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
    public void listShowsServerRowsPagesFiltersByTagAndOpensARow() throws Exception {
        // The category row is built from this pipe-separated string, so grid index 1 is "Wedding".
        app.categoryTags = "Birthday|Wedding|Festival";
        PyqList list = Robolectric.buildActivity(PyqList.class,
                new Intent().putExtra("c_in_title", "Wishes").putExtra("c_in_tag", "")).setup().get();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 20);
        assertEquals(View.VISIBLE, list.categoryScroll.getVisibility());

        list.listView.setSelection(19);
        // Page 2 adds 5 rows (20 to 25), and loadingFlag is expected to stay set after that short
        // page.
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 25);
        assertEquals(2, list.page);
        assertTrue(list.loadingFlag);

        list.gridAdapter.getView(1, null, list.categoryGrid).performClick();
        ListmainOldListTest.waitFor(() -> list.listAdapter.getCount() == 9);
        ListItem first = (ListItem) list.listAdapter.getItem(0);
        // After the filter every row is expected to carry the chosen tag, which is held in
        // py_xcx_id.
        assertEquals("Wedding", first.py_xcx_id);

        list.listAdapter.getView(0, null, list.listView).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Pyqaiwa.class.getName(), opened.getComponent().getClassName());
        // The tapped row's tag is passed on to Pyqaiwa as c_go_tag.
        assertEquals("Wedding", opened.getStringExtra("c_go_tag"));
    }

    @Test
    public void webPageLoadsFromTheServerAndItsBridgeCopiesText() {
        // With c_go_fs 1 the page loads the list URL built from c_go_lb and c_go_tag, and the
        // title view is hidden.
        Pyqaiwa page = Robolectric.buildActivity(Pyqaiwa.class, new Intent().putExtra("c_go_fs", 1)
                .putExtra("c_go_lb", "1").putExtra("c_go_tag", "Wedding").putExtra("c_go_txt", "")).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(app.serverUrl + "/wxxcxweb/WA/?c_app=adzxc&c_lb=1&c_tag=Wedding"));
        assertEquals(View.GONE, page.findViewById(R.id.app_biaoti).getVisibility());

        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("app_read_jsdata")).copyText("Best wishes");
        // The clipboard is read only after idling the main looper, so any write the bridge posted
        // there has run.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Best wishes", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void writingIsLimitedToThreeADayForNonMembersWhoseUpgradeOpensThePayScreen() {
        // With c_go_fs 2 the page loads aiwd.php, the writing page that the quota below applies
        // to.
        Pyqaiwa page = Robolectric.buildActivity(Pyqaiwa.class, new Intent().putExtra("c_go_fs", 2)
                .putExtra("c_go_lb", "1").putExtra("c_go_tag", "").putExtra("c_go_txt", "")).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(app.serverUrl + "/wxxcxweb/WA/aiwd.php"));
        // For a signed-out user two calls pass and the third is refused.
        assertTrue(page.checkQuota());
        assertTrue(page.checkQuota());
        assertFalse(page.checkQuota());

        // Signing in and reloading the web settings before the tap gives the pay screen the member
        // prices it shows.
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
        app.readwebauyousetdatatoxml(app.readwebauyousetdata());
        page.findViewById(R.id.app_biaoti).performClick();
        // The intent that the title tap started is used to build UserPay, so the price shown comes
        // from that launch path.
        UserPay pay = Robolectric.buildActivity(UserPay.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("￥30元", ((TextView) pay.findViewById(R.id.activity_userpay_vipprice0)).getText().toString());
    }

    @Test
    public void momentsPageLoadsFromTheServerAndItsBridgeSavesAPictureMakesAPosterAndShares() throws Exception {
        Intent start = new Intent().putExtra("c_in_fs", 1).putExtra("c_in_tag", "").putExtra("c_in_atag", "")
                .putExtra("c_in_title", "").putExtra("c_in_glid", "");
        // Without a stored user id the moments page finishes at once.
        Pyqmain signedOut = Robolectric.buildActivity(Pyqmain.class, start).setup().get();
        assertTrue(signedOut.isFinishing());

        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
        Pyqmain page = Robolectric.buildActivity(Pyqmain.class, start).setup().get();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The loaded URL carries c_ver=2, the app code and the signed-in user id 10001.
        assertTrue(url, url.startsWith(app.serverUrl + "/wxxcxweb/picPuzzle/wechatmo/?c_ver=2&c_app=adzxc&c_user=10001"));
        // The page is fetched from the stub directly to confirm that its script calls
        // app.openPoster, the bridge method used below.
        assertTrue(new String(HttpUtils.getBytes(url), "UTF-8").contains("app.openPoster("));

        JsBridge2 bridge = (JsBridge2) shadowOf(page.webView).getJavascriptInterface("app_read_jsdata");
        // The picture comes from the stub's /pic path, and success is shown by the saved toast.
        bridge.savePicture(app.serverUrl + "/pic/poster1.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.pyq_saved), ShadowToast.getTextOfLatestToast());

        // The arguments are type 2, link id "101", two text fields and "0". The started poster
        // intent is expected to carry that link id and a height of 486.
        bridge.openPoster(2, "101", "Opening", "Grand opening", "0");
        shadowOf(Looper.getMainLooper()).idle();
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(HBPTView.class.getName(), poster.getComponent().getClassName());
        assertEquals("101", poster.getStringExtra("c_in_linkid"));
        assertEquals(486, poster.getIntExtra("c_in_height", 0));

        // Sharing with the needed messaging app absent ends in the not-installed toast instead of
        // a share.
        bridge.share("3", "31", url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
