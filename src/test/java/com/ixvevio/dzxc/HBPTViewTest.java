/*
 * Robolectric tests of the HBPTView poster editor against the local test server. A WebView shadow
 * gives the view a real frame and reports content twice its height when measured without a limit,
 * so saving and long-poster capture can run. Each test opens the editor with fixed c_in_ extras,
 * waits for two templates and fires onPageFinished itself. It then drives the editor through the
 * page's JavaScript bridge, picker and crop results, the pay screen, video making and the map
 * screen. It checks the javascript: URLs the editor loads and the files it writes.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

import com.ixvevio.dzxc.tools.ClipPicture;

import editor.JsBridge3;
import editor.PageWebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/**
 * Registering the shadow here makes every WebView built in these tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HBPTViewTest.SizedWebView.class)
public class HBPTViewTest {

    /** Robolectric's WebView, which hands its frame to a missing engine, given its size as the host's would be. */
    @Implements(WebView.class)
    public static class SizedWebView extends ShadowWebView {
        @RealObject
        WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Runs View's own setFrame past the shadow, so the view's left, top, right and bottom
            // and its size are set as for a plain View.
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }

        /** Asked for its whole size, a page shows content two views high, as the engine would measure it. */
        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            // Example: a 320 by 486 view measured with an UNSPECIFIED height reports 320 by 972. A
            // view not laid out yet (height 0), or any bounded height, is measured the normal way.
            if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED && real.getHeight() > 0) {
                reflector(ViewFrame.class, real).setMeasuredDimension(real.getWidth(), 2 * real.getHeight());
            } else {
                reflector(ViewFrame.class, real).onMeasure(widthSpec, heightSpec);
            }
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        @Direct
        void onMeasure(int widthSpec, int heightSpec);

        void setMeasuredDimension(int width, int height);
    }

    private HttpServer server;
    private pubapplication app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0, new File("stubs/server/data"));
        app = (pubapplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_pub_set", 0).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        app.loadConfig();
        // The data from readwebauyousetdata is passed to readwebauyousetdatatoxml before any
        // editor opens.
        app.readwebauyousetdatatoxml(app.readwebauyousetdata());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Opens the editor with c_in_fs 4, one slot 320 wide at the given height, link id 101 and an
     * empty picture list. A price of "0" saves without the pay screen in these tests.
     */
    private HBPTView open(String price, int height) {
        Intent intent = new Intent().putExtra("c_in_fs", 4).putExtra("c_in_num", 1).putExtra("c_in_width", 320)
                .putExtra("c_in_height", height).putExtra("c_in_linkid", "101").putExtra("c_in_piclist", "")
                .putExtra("c_in_tag", "\u5f00\u4e1a").putExtra("c_in_price", price).putExtra("c_in_flag", "0")
                .putExtra("c_in_lochbid", "").putExtra("c_in_loctext", "");
        return Robolectric.buildActivity(HBPTView.class, intent).setup().get();
    }

    private String picture() throws Exception {
        // A white 40 by 20 PNG with a blue 20 by 10 block at x 10 to 29, y 5 to 14.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 10; x < 30; x++) {
            for (int y = 5; y < 15; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The page as the host's WebView does its part: loaded, then a tap on the element. */
    private void tapElement(HBPTView view, String json) {
        // Calls the object registered under app_read_ptdata the way the page script would, then
        // drains the main looper so the editor's reaction is visible.
        WebView web = view.webView;
        ((JsBridge3) shadowOf(web).getJavascriptInterface("app_read_ptdata")).editElement(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HBPTView openLoaded() throws Exception {
        return openLoaded("0", 486);
    }

    private HBPTView openLoaded(String price, int height) throws Exception {
        HBPTView view = open(price, height);
        // Waits for the two templates from the server, then calls onPageFinished by hand, since
        // Robolectric's WebView runs no page.
        ListmainOldListTest.waitFor(() -> view.templateAdapter != null && view.templateAdapter.getCount() == 2);
        shadowOf(view.webView).getWebViewClient().onPageFinished(view.webView, shadowOf(view.webView).getLastLoadedUrl());
        return view;
    }


    @Test
    public void editsATextPlacesAPictureAndSavesThePoster() throws Exception {
        HBPTView view = openLoaded();
        view.findViewById(R.id.hb_btn_edit).performClick();
        // Edit mode is switched on in the page through a javascript: URL.
        assertEquals("javascript:iseditmode(1);", shadowOf(view.webView).getLastLoadedUrl());

        // A text element (cate 1) whose content is a styled span; only the span's text reaches the
        // input.
        tapElement(view, "{\"id\":\"t1\",\"cate\":1,\"content\":\"<span style=\\\"color:#ff0000;\\\">Opening</span>\"}");
        assertEquals(View.VISIBLE, view.textInputContainer.getVisibility());
        assertEquals("Opening", view.textInput.getText().toString());
        view.textInput.setText("Grand opening");
        view.findViewById(R.id.hb_text_ok).performClick();
        // The new text keeps the span's style, and its space is written as &nbsp;.
        assertEquals("javascript:updatedivhtml('t1','<span style=\"color:#ff0000;\">Grand&nbsp;opening</span>')",
                shadowOf(view.webView).getLastLoadedUrl());

        // Colour item 1 writes its colour into the element's style. Font item 1 is downloaded into
        // fontDir before its font-family is set.
        view.colorAdapter.getView(1, null, view.colorGrid).performClick();
        assertTrue(shadowOf(view.webView).getLastLoadedUrl().contains("color:#ff0000;"));
        view.fontAdapter.getView(1, null, view.fontGrid).performClick();
        ListmainOldListTest.waitFor(() -> new File(app.fontDir, "dejavusansmono.ftep").length() > 1000);
        assertTrue(shadowOf(view.webView).getLastLoadedUrl().contains("font-family:dejavusansmono;"));
        // a text whose font is not kept here fetches it
        new File(app.fontDir, "dejavusansmono.ftep").delete();
        tapElement(view, "{\"id\":\"t2\",\"cate\":1,\"content\":\"<span style=\\\"font-family:dejavusansmono;\\\">Sign</span>\"}");
        ListmainOldListTest.waitFor(() -> new File(app.fontDir, "dejavusansmono.ftep").length() > 1000);

        view.findViewById(R.id.hb_tool_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(SystemMediaPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        String photo = picture();
        shadowOf(view).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo))));
        String added = shadowOf(view.webView).getLastLoadedUrl();
        assertTrue(added, added.matches("javascript:AddElements\\(0,'az\\d+','http://androidimg_" + photo + "','',200,99\\);"));
        // PageWebViewClient serves localPrefix URLs from disk; the request must come back as
        // image/png with exactly the file's length in bytes.
        WebResourceResponse served = new PageWebViewClient(view, 0).shouldInterceptRequest(view.webView,
                new android.webkit.WebResourceRequest() {
                    public Uri getUrl() { return Uri.parse(view.localPrefix + photo); }
                    public boolean isForMainFrame() { return false; }
                    public boolean isRedirect() { return false; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
                });
        assertEquals("image/png", served.getMimeType());
        assertEquals(new File(photo).length(), served.getData().readAllBytes().length);

        view.findViewById(R.id.hb_btn_save).performClick();
        // savedImagePath is also the failure message, so a failing run shows which path was
        // checked.
        assertTrue(view.savedImagePath, new File(view.savedImagePath).length() > 0);
        Bitmap poster = BitmapFactory.decodeFile(view.savedImagePath);
        assertTrue(poster.getWidth() > 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aLongPosterTwoScreensHighIsSavedWhole() throws Exception {
        HBPTView view = openLoaded("0", 972);
        view.findViewById(R.id.hb_btn_save).performClick();
        // With the shadow's doubled content height, the saved image must be twice the WebView's
        // height, so the capture is not cut off at the first screen.
        assertEquals(2 * view.webView.getHeight(), BitmapFactory.decodeFile(view.savedImagePath).getHeight());
    }

    /** The pay screen's check, run to its end. */
    private UserAdDZ check(Intent intent) throws Exception {
        // One retry and payState 5 are set before the pause and resume. The loop then advances the
        // main looper a second at a time until the overlay is hidden.
        ActivityController<UserAdDZ> controller = Robolectric.buildActivity(UserAdDZ.class, intent).setup();
        controller.get().maxRetries = 1;
        app.payState = 5;
        controller.pause().resume();
        ListmainOldListTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return controller.get().overlay.getVisibility() == View.GONE;
        });
        return controller.get();
    }

    @Test
    public void aPricedTemplateIsPaidForBeforeSavingAndOnlyAPaidAnswerUnlocksIt() throws Exception {
        // The user id is stored and loaded before the editor opens.
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
        HBPTView view = openLoaded("10", 486);
        view.findViewById(R.id.hb_btn_save).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(UserAdDZ.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("10", pay.intent.getStringExtra("c_go_price"));
        // The server's default pay answer leaves the template unpaid: the toast says so, and that
        // screen's result keeps needPay at "1".
        UserAdDZ unpaid = check(pay.intent);
        assertEquals(app.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        shadowOf(view).receiveResult(pay.intent, shadowOf(unpaid).getResultCode(), null);
        assertEquals("1", view.needPay);

        // a paid answer, given by the test alone
        server.createContext("/user/payuser.asp", exchange -> {
            // A one-byte body, the character 1, is the paid answer.
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('1');
            exchange.close();
        });
        UserAdDZ paid = check(pay.intent);
        // A paid check finishes the pay screen; its result sets payFlag to "1" and needPay to "0".
        assertTrue(paid.isFinishing());
        shadowOf(view).receiveResult(pay.intent, shadowOf(paid).getResultCode(), null);
        assertEquals("1", view.payFlag);
        assertEquals("0", view.needPay);
    }

    /**
     * listFiles returns null when picDir is missing, so that case becomes an empty array.
     */
    private File[] videos() {
        File[] files = new File(app.picDir).listFiles((dir, name) -> name.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    /**
     * Clicks an item of the newest dialog and drains the main looper so the choice takes effect.
     */
    private void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makesAVideoOfThePosterThroughFfmpegAndCancelsOne() throws Exception {
        // a VIP member, set here in the test
        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
        app.vipLevel = "1";
        HBPTView view = openLoaded();
        view.findViewById(R.id.hb_make).performClick();
        // Item 1 starts the video path, which first asks the page through evaluateJavascript with
        // a showrightico( call.
        choose(1);
        assertTrue(shadowOf(view.webView).getLastEvaluatedJavascript().contains("showrightico("));
        // The callback gets the JSON string "ready", and ten seconds of looper time drive the
        // frame capture on.
        shadowOf(view.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ready\"");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The run is over once exactly one mp4 exists and videoRunner has been cleared.
        ListmainOldListTest.waitFor(() -> videos().length == 1 && view.videoRunner == null);
        byte[] head = Files.readAllBytes(videos()[0].toPath());
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so this checks that a real MP4 was
        // written.
        assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
        assertEquals(View.VISIBLE, view.webView.getVisibility());

        view.findViewById(R.id.hb_make).performClick();
        choose(1);
        shadowOf(view.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"ready\"");
        File frames = view.videoRunner.frameDir;
        // Back on the progress dialog cancels the second run. Its runner must be cleared, its
        // frame directory removed and the first video left as the only one.
        view.videoProgressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        assertNull(view.videoRunner);
        assertFalse(frames.exists());
        assertEquals(1, videos().length);
    }

    @Test
    public void aFreeMemberIsAskedToBecomeVipForAVideoAndLeavingUnsavedAsksFirst() throws Exception {
        HBPTView view = openLoaded();
        view.findViewById(R.id.hb_make).performClick();
        // With no user id stored, making a video opens UserLogin.
        assertEquals(UserLogin.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        app.getSharedPreferences("app_pub_set", 0).edit().putString("app_userinfo_id", "10001").commit();
        app.loadConfig();
        // the options show while the server still reads the use count
        CountDownLatch shown = new CountDownLatch(1);
        CompletableFuture<Boolean> counted = new CompletableFuture<>();
        // The handler waits for shown and completes counted with true only if the count-down came
        // within two seconds. Since the count-down follows the click, true proves the click
        // returned before the server answered.
        server.createContext(app.savePath, exchange -> {
            try {
                counted.complete(shown.await(2, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                counted.complete(false);
            }
            // Length -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        view.findViewById(R.id.hb_make).performClick();
        shown.countDown();
        assertTrue(counted.get(5, TimeUnit.SECONDS));
        choose(1);
        Intent pay = shadowOf(view).getNextStartedActivity();
        assertEquals(UserPay.class.getName(), pay.getComponent().getClassName());
        // Choosing video as a free member starts UserPay with c_go_lb 2 and never starts the
        // video.
        assertEquals(2, pay.getIntExtra("c_go_lb", 0));
        assertFalse(view.videoActive);

        view.findViewById(R.id.hb_btn_edit).performClick();
        // After edit mode is on, back asks hb_leave_unsaved first; only the positive button
        // finishes the screen.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(view.getString(R.string.hb_leave_unsaved), shadowOf(leave).getMessage());
        assertFalse(view.isFinishing());
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isFinishing());
    }

    @Test
    public void aPictureCutOutOnTheCropScreenComesBackIntoThePage() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        HBPTView view = openLoaded();
        String photo = picture();
        // A picture element (cate 0) that points at the local photo opens the image editing view.
        tapElement(view, "{\"id\":\"p1\",\"cate\":0,\"content\":\"" + view.localPrefix + photo + "\"}");
        assertEquals(View.VISIBLE, view.imageEditView.getVisibility());
        view.cutoutButton.performClick();
        ShadowActivity.IntentForResult crop = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(1015, crop.requestCode);
        // The cutout button starts ClipFGPic with request 1015 and the plain file path, without
        // localPrefix.
        assertEquals(photo, crop.intent.getStringExtra("c_go_url"));

        ClipFGPic clip = Robolectric.buildActivity(ClipFGPic.class, crop.intent).setup().get();
        clip.findViewById(R.id.buttonCutout).performClick();
        ListmainOldListTest.waitFor(() -> clip.resultBitmap != null);
        clip.findViewById(R.id.buttonSave).performClick();
        // Feeding the crop result back makes the editor point p1 at the file in app.cutoutPath,
        // whose width must match app.cutoutWidth.
        shadowOf(view).receiveResult(crop.intent, shadowOf(clip).getResultCode(), null);
        String placed = shadowOf(view.webView).getLastLoadedUrl();
        assertTrue(placed, placed.startsWith("javascript:updateimgsrc('p1','" + view.localPrefix + app.cutoutPath + "','"));
        assertTrue(new File(app.cutoutPath).length() > 0);
        assertEquals(app.cutoutWidth, BitmapFactory.decodeFile(app.cutoutPath).getWidth());
    }

    @Test
    public void aMapPlaceBecomesAServerQrCodeAndAPhotoBackgroundIsCroppedToThePage() throws Exception {
        HBPTView view = openLoaded();
        // QR item 1 opens the map screen with request 1004; it loads the map page at 0.0, 0.0, and
        // choose returns the place and finishes.
        view.findViewById(R.id.hb_btn_qr).performClick();
        choose(1);
        ShadowActivity.IntentForResult map = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(1004, map.requestCode);
        mapweb place = Robolectric.buildActivity(mapweb.class, map.intent).setup().get();
        assertEquals(app.apiHost + "/m/map.php?lat=0.0&lng=0.0", shadowOf(place.webView).getLastLoadedUrl());
        place.choose("39.9", "116.4", "Square");
        assertTrue(place.isFinishing());
        shadowOf(view).receiveResult(map.intent, shadowOf(place).getResultCode(), null);
        String added = shadowOf(view.webView).getLastLoadedUrl();
        // Splitting on single quotes puts the QR file path fourth. For x(0,'id','path',...) the
        // pieces are "x(0,", "id", ",", "path", so index 3 is the path.
        String qr = added.split("'")[3];
        assertTrue(added, added.endsWith("','[{\"cate\":6,\"isgl\":\"tyallewm\"}]',50,50);"));
        assertTrue(BitmapFactory.decodeFile(qr).getWidth() > 60);

        view.findViewById(R.id.hb_btn_edit).performClick();
        // The background tool chains a picker (request 1009) and a ClipPicture crop (request
        // 1010); clip() ends the crop.
        view.findViewById(R.id.hb_tool_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(1009, pick.requestCode);
        shadowOf(view).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture()))));
        ShadowActivity.IntentForResult crop = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(1010, crop.requestCode);
        ClipPicture clip = Robolectric.buildActivity(ClipPicture.class, crop.intent).setup().get();
        clip.clip();
        shadowOf(view).receiveResult(crop.intent, shadowOf(clip).getResultCode(), null);
        // changeBG gets 3 and the cut file. Its size must equal the c_go_width and c_go_height the
        // editor put on the crop intent.
        assertEquals("javascript:changeBG(3,'" + view.localPrefix + view.bgCutPath + "','0');", shadowOf(view.webView).getLastLoadedUrl());
        Bitmap background = BitmapFactory.decodeFile(view.bgCutPath);
        assertEquals(crop.intent.getIntExtra("c_go_width", 0), background.getWidth());
        assertEquals(crop.intent.getIntExtra("c_go_height", 0), background.getHeight());
    }
}
