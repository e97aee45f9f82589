/*
 * Checks the VIP pay screen against a local HTTP server on a free port, with the settings reply
 * fetched and stored in @Before so the screen has its prices. open builds UserPay with the extras
 * it reads, signIn stores user 10001 and reloads the config, and each test then picks a pay method
 * from the dialog and waits for the main looper to deliver the outcome. Neither payment completes,
 * so each test expects vipLevel to stay 0.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserPayTest {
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

    private ActivityController<UserPay> open() {
        // Every extra but c_go_lb is empty; setup runs the lifecycle through resume.
        return Robolectric.buildActivity(UserPay.class, new Intent().putExtra("c_go_lb", 1)
                .putExtra("c_go_grade", "").putExtra("c_go_price", "").putExtra("c_go_title", "")
                .putExtra("c_go_text", "").putExtra("c_go_type", "")).setup();
    }

    private void signIn() {
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
    }

    @Test
    public void withoutSignInThePayScreenSendsToSignIn() {
        UserPay pay = open().get();
        assertEquals(UserLogin.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatPayWithoutWechatSaysSoThenChecksUntilUnpaid() throws Exception {
        signIn();
        ActivityController<UserPay> controller = open();
        UserPay pay = controller.get();
        assertEquals("￥30元", ((TextView) pay.findViewById(R.id.activity_userpay_vipprice0)).getText().toString());

        pay.confirmButton.performClick();
        // Item 0 is WeChat pay; idle then runs what the click posted to the main looper.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertEquals("0", app.vipLevel);

        app.payState = 5;
        // With payState set to 5, pausing and resuming runs onResume again, and the test expects
        // it to show the overlay and start checking.
        controller.pause().resume();
        assertEquals(View.VISIBLE, pay.overlay.getVisibility());
        // Up to 200 rounds: the sleep lets background requests answer and idleFor moves the paused
        // looper's clock 250 ms so delayed checks come due, stopping once the overlay hides.
        for (int i = 0; i < 200 && pay.overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(View.GONE, pay.overlay.getVisibility());
        assertEquals(app.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void alipayOrderSignedByTheServerIsCheckedAndStaysUnpaid() throws Exception {
        signIn();
        UserPay pay = open().get();
        pay.confirmButton.performClick();
        // Item 1 is Alipay; the order is signed by the server and then checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ListmainOldListTest.waitFor(() -> app.getString(R.string.pay_unpaid).equals(ShadowToast.getTextOfLatestToast()));
        // The trade number starts with android- and the user id 10001.
        assertTrue(pay.outTradeNo.startsWith("android-10001-"));
        assertEquals("0", app.vipLevel);
    }
}
