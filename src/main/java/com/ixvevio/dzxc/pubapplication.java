/*
 * Holds the process-wide state and helpers that screens use. onCreate sets the static instance,
 * prepares the local SQLite database (whose first creation makes the wyx_hblist poster table) and
 * seeds the user-agent fields. It then makes the storage folders and calls loadConfig, which
 * copies one server address into every host field, applies the kept server configuration again
 * through readwebauyousetdatatoxml and restores the user. The network helpers do blocking HTTP
 * reads, so they belong off the main thread. Messages, dates, bitmaps and gallery copies are thin
 * wrappers over Android APIs, many reachable under several names that share one implementation.
 */
package com.ixvevio.dzxc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.FileProviderUtils;

/**
 * The app's application object, which every screen casts getApplication() to: the signed-in
 * user (kept in the "app_pub_set" preferences), the server addresses (all from one setting,
 * the "server_url" preference or the string resource of that name), the shared lists' state,
 * the local poster table and the helpers the screens share.
 */
public class pubapplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static pubapplication instance;
    /**
     * Screens registered through addActivity, in order; duplicates are kept, and exitApp finishes
     * them and empties the list.
     */
    private final List<Activity> activities = new ArrayList<>();

    // the signed-in user: one value under the names the screens use
    public String c_pub_cur_user = "", userId = "", loginUserId = "", userAccount = "";
    /**
     * setUser writes one VIP level into all four of these names, and readwebuseraddata updates
     * them together, so the four agree after either call.
     */
    public String c_pub_cur_uservip = "0", vipLevel = "0", memberLevel = "0", userLevel = "0", c_pub_cur_oldvip = "0";
    public String c_pub_cur_name = "", userName = "", c_pub_cur_pic = "", userPic = "", mobile = "", userMobile = "";
    public String c_pub_cur_viptime = "", c_pub_cur_usergrade = "0", c_pub_cur_rsgy = "", c_pub_cur_locpic = "";
    public String c_pub_cur_wxopenid = "", c_pub_cur_wxunionid = "", c_tmp_login_unionid = "", c_pub_cur_xxtsflag = "0";
    public String c_pub_cur_area = "", c_pub_cur_areaname = "", userAddress = "", c_pub_user_zxfalg = "0";
    public String c_pub_userjf_count = "0", c_pub_userxj_count = "0", c_pub_userwt_count = "0", c_pub_userwt_tgzt = "0";
    public String balance = "0", couponCode = "", userServices = "", c_cur_dhcd_flag = "";
    public int vipUserNum;

    // the server addresses
    public String serverUrl = "", apiHost = "", apiBackupHost = "", apiBase = "/user/payapi.asp", backupUrl = "", defaultUrl = "", returnUrl = "";
    /**
     * loadConfig overwrites every host field in this group with serverUrl, so after it runs none
     * keeps a different address.
     */
    public String baseUrl = "", baseUrl2 = "", baseUrl3 = "", commonHost = "", commonAltHost = "", dataHost = "", qrHost = "";
    public String sceneHost = "", sceneHostAlt = "", sceneHostExt = "", subTypeHost = "", subTypeAltHost = "", typeHost = "", typeAltHost = "";
    public String c_pub_webdomain_m = "", c_pub_cur_webmain_m = "", c_pub_gl_domainau = "", c_cur_down_domain = "", fontUrl = "", defaultPicUrl = "";
    public String ptmbListPath = "/cjapi/ptmblist.php", hbListPath = "/cjapi/hblist.php", ptysListPath = "/cjapi/ptyslist.php", savePath = "/cjapi/ptmbsave.php", oldListPath = "/cjapi/oldlist.php";
    public String c_wyx_admin_coop = "/coop/", c_wyx_help_hhrz = "/help/wyx_hzdl.asp", c_wyx_help_hyfw = "/help/wyx_hyfw.asp";
    public String c_wyx_help_hyfwb = "/help/wyx_hyfwb.asp", c_wyx_mpmob_dltc = "/help/wyx_dltc.asp", c_web_tmp_url = "/down/";
    public String altHostFlag = "0";

    // settings and texts that the server's configuration gives
    public String configData = "", monthPrice = "0", yearPrice = "0", partnerId = "", sellerId = "", payEnabled = "0";
    public String c_cur_tz_flag = "0", c_cur_tz_pic = "", c_cur_tz_azurl = "", c_cur_tz_azurl_c = "", c_cur_yhmhd_url = "", c_cur_jjr_list = "";
    public String c_cur_cjcj_isdgxc = "0", c_cur_cjcj_isdz = "0", c_cur_cjcj_ishyzq = "0", c_cur_cjcj_issj = "0", c_cur_cjcj_issp = "0", c_cur_cjcj_isxcs = "0";
    public String c_pub_hbhint_flag = "0", c_pub_wx_gzh = "", c_pub_wx_gzhname = "", c_pub_wxfxfs_flag = "0", c_pub_wxlogin_flag = "0";
    public String c_pub_zx_qq = "", c_pub_zx_wx = "", c_wcj_sortmenu_tpsj = "", wx_xcx_bbxcsid = "", wx_xcx_xcsid = "", wx_xcx_ysid = "";
    public String categoryPairs = "", categoryTags = "", tagListA = "", tagListB = "", tagOptions = "", featureFlags = "";
    public String gridEntryFlag = "1", helpIconFlag = "1", noticeTarget = "", noticeText = "", tipTexts = "", tipTextsEn = "";
    public String xlsText = "", xlsTextAlt = "", ptmbData = "";
    public String c_moren_webuseragent = "", defaultUserAgent = "", userAgent = "";
    /**
     * Int settings: readwebauyousetdatatoxml fills them with getInt, so a value that is not a
     * number makes the whole read fail.
     */
    public int c_cur_auyouset, c_cur_useradset, c_cur_language, langMode, xlsMode, tipSwitch;
    /** The fields that the server's settings may fill: those above and the menu flags, none of the user's. */
    private static final String SETTINGS = "|monthPrice|yearPrice|partnerId|sellerId|payEnabled|c_cur_tz_flag|c_cur_tz_pic|c_cur_tz_azurl"
            + "|c_cur_tz_azurl_c|c_cur_yhmhd_url|c_cur_jjr_list|c_cur_cjcj_isdgxc|c_cur_cjcj_isdz|c_cur_cjcj_ishyzq|c_cur_cjcj_issj"
            + "|c_cur_cjcj_issp|c_cur_cjcj_isxcs|c_pub_hbhint_flag|c_pub_wx_gzh|c_pub_wx_gzhname|c_pub_wxfxfs_flag|c_pub_wxlogin_flag"
            + "|c_pub_zx_qq|c_pub_zx_wx|c_wcj_sortmenu_tpsj|wx_xcx_bbxcsid|wx_xcx_xcsid|wx_xcx_ysid|categoryPairs|categoryTags|tagListA"
            + "|tagListB|tagOptions|featureFlags|gridEntryFlag|helpIconFlag|noticeTarget|noticeText|tipTexts|tipTextsEn|xlsText|xlsTextAlt"
            + "|ptmbData|c_moren_webuseragent|defaultUserAgent|userAgent|c_cur_auyouset|c_cur_useradset|c_cur_language|langMode|xlsMode"
            + "|tipSwitch|c_cur_dhcd_flag|";

    // state that screens hand on to each other
    public int initState, dataState, bannerClosed, payState, c_cur_wyxreturn_flag, cutoutWidth, cutoutHeight;
    public boolean hasMore, listEnd, listFinished, noMoreData, needRefresh;
    public String pendingCollIds = "", selectedMusic = "", cutoutPath = "";
    /**
     * Set by the crop screen's ClickHandler (index 2) just before it returns RESULT_OK, so the
     * caller reads the cutout here rather than from the result Intent.
     */
    public Bitmap clipBitmap;

    /**
     * Each ends with a file separator (see dir), so a file name can be appended directly. They are
     * empty until initStorage runs.
     */
    public String picDir = "", tempDir = "", fontDir = "", dcimDir = "";
    public SQLiteOpenHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The database is version 1 of "dzxc.db". onCreate builds the table only when the file is
        // first made, and onUpgrade does nothing. An existing file made without cNRText gets that
        // column from checktablecolumn.
        dbHelper = new SQLiteOpenHelper(this, "dzxc.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE wyx_hblist (autoid INTEGER PRIMARY KEY AUTOINCREMENT, cUid TEXT, cType TEXT, cSort TEXT,"
                        + " cSortXL TEXT, cLinkID TEXT, cLinkPageID TEXT, cPic TEXT, cLocPic TEXT, cTitle TEXT, cNum TEXT,"
                        + " cPageWidth TEXT, cPageHeight TEXT, cPrice TEXT, cYFJG TEXT, cZFFlag TEXT, cNRText TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // All three user-agent fields start as the system's http.agent property, or empty when it
        // is unset. Server settings read later may replace them.
        defaultUserAgent = c_moren_webuseragent = userAgent = System.getProperty("http.agent", "");
        initStorage();
        loadConfig();
    }

    public static pubapplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Closes every screen that was added. */
    public void exitApp() {
        // finish only asks each screen to close. The list is cleared right after, so screens added
        // later start a fresh list.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void exitmain() {
        exitApp();
    }

    /**
     * The one preference file that holds the server address, the kept configuration and the user's
     * id, name and mobile.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences("app_pub_set", Context.MODE_PRIVATE);
    }

    /** Reads the server setting, the configuration kept from the server and the signed-in user. */
    public void loadConfig() {
        SharedPreferences sp = prefs();
        // A server_url preference overrides the built-in string resource; nothing in this class
        // writes that preference.
        serverUrl = sp.getString("server_url", getString(R.string.server_url));
        // Every host alias takes the same address, so changing server_url moves all requests at
        // once.
        apiHost = apiBackupHost = backupUrl = defaultUrl = returnUrl = baseUrl = baseUrl2 = baseUrl3 = serverUrl;
        commonHost = commonAltHost = dataHost = qrHost = sceneHost = sceneHostAlt = sceneHostExt = serverUrl;
        subTypeHost = subTypeAltHost = typeHost = typeAltHost = c_pub_webdomain_m = c_pub_cur_webmain_m = serverUrl;
        c_pub_gl_domainau = c_cur_down_domain = serverUrl;
        fontUrl = serverUrl + "/fonts/";
        defaultPicUrl = serverUrl + "/pic/default.png";
        // The configuration last saved by readwebauyousetdatatoxml is applied again at start, and
        // an empty value skips it. A broken one returns "@error@", which is ignored here and
        // leaves the defaults.
        configData = sp.getString("app_config", "");
        if (configData.length() > 0) {
            readwebauyousetdatatoxml(configData);
        }
        // the VIP level comes only from the server's user record
        setUser(sp.getString("app_userinfo_id", ""), "0");
        c_pub_cur_name = userName = sp.getString("app_userinfo_name", "");
        mobile = userMobile = sp.getString("app_userinfo_mob", "");
    }

    /**
     * Keeps the four user-id aliases equal to one value, and the four VIP aliases equal to
     * another.
     */
    private void setUser(String user, String vip) {
        c_pub_cur_user = userId = loginUserId = userAccount = user;
        c_pub_cur_uservip = vipLevel = memberLevel = userLevel = vip;
    }

    /**
     * Signed in means only that the user id is not empty; isVerified checks nothing more.
     */
    public boolean isLoggedIn() {
        return c_pub_cur_user.length() > 0;
    }

    public boolean isVerified() {
        return isLoggedIn();
    }

    /** Signs the user out; true when one was signed in. */
    public boolean userlogout() {
        boolean was = isLoggedIn();
        // app_userinfo_mob is not removed, so the mobile number stays in the preferences and in
        // mobile and userMobile after logout.
        prefs().edit().remove("app_userinfo_id").remove("app_userinfo_vip").remove("app_userinfo_name").apply();
        setUser("", "0");
        c_pub_cur_name = userName = c_pub_cur_pic = userPic = c_pub_cur_viptime = "";
        return was;
    }

    // --- the network and the server

    public boolean isNetworkAvailable() {
        // cm may be null when the service is unavailable. Then, or with no active network, the
        // result is false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isNetworkConnected, hasNetwork and isOnline all return isNetworkAvailable's answer.
     */
    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean hasNetwork() {
        return isNetworkAvailable();
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }

    /** The body of a GET on the server, or "" when it can't be read. */
    private String readweb(String url) {
        // This can block for up to 10 seconds to connect and 10 more per read, so it must run off
        // the main thread.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status (for which getInputStream throws), is
            // logged and turns into an empty string.
            logError("read failed: " + e, url);
            return "";
        }
    }

    /** Reads the user's record of the given kind from the server into the user fields. */
    public void readwebuseraddata(String kind, String user) {
        try {
            // The user id is URL-encoded, but kind is sent as given. An empty reply makes the
            // JSONObject constructor throw, so every field keeps its old value.
            JSONObject json = new JSONObject(readweb(serverUrl + "/user/readuserdata.asp?c_lb=" + kind
                    + "&c_uid=" + URLEncoder.encode(user, "UTF-8")));
            // optString keeps the current value for each missing key, so a partial reply updates
            // only the fields it names.
            c_pub_userjf_count = json.optString("jf", c_pub_userjf_count);
            c_pub_userxj_count = json.optString("xj", c_pub_userxj_count);
            c_pub_userwt_count = json.optString("wt", c_pub_userwt_count);
            c_pub_userwt_tgzt = json.optString("wttgzt", c_pub_userwt_tgzt);
            c_pub_cur_rsgy = json.optString("rsgy", c_pub_cur_rsgy);
            c_pub_cur_viptime = json.optString("viptime", c_pub_cur_viptime);
            c_pub_cur_usergrade = json.optString("grade", c_pub_cur_usergrade);
            c_pub_cur_pic = userPic = json.optString("pic", c_pub_cur_pic);
            // Sets all four VIP aliases together, as setUser does.
            c_pub_cur_uservip = vipLevel = memberLevel = userLevel = json.optString("vip", c_pub_cur_uservip);
            c_pub_cur_oldvip = json.optString("oldvip", c_pub_cur_oldvip);
            c_pub_user_zxfalg = json.optString("zxflag", c_pub_user_zxfalg);
            c_pub_cur_area = json.optString("area", c_pub_cur_area);
            c_pub_cur_areaname = json.optString("areaname", c_pub_cur_areaname);
        } catch (Exception e) {
            logError("user data: " + e, serverUrl);
        }
    }

    /** The app's settings as the server gives them, or "" when it can't be read. */
    public String readwebauyousetdata() {
        // Returns the raw text without applying it; readwebauyousetdatatoxml is what applies and
        // keeps it.
        return readweb(serverUrl + "/cjapi/appset.php");
    }

    /** Takes the settings into their fields (other keys are passed over) and keeps them; "@error@" when they can't be read. */
    public String readwebauyousetdatatoxml(String data) {
        try {
            JSONObject json = new JSONObject(data);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // SETTINGS lists names between bars, so matching "|key|" refuses keys that are
                // only part of a name: "Price" is refused, though "monthPrice" is listed.
                if (!SETTINGS.contains("|" + key + "|")) {
                    continue;
                }
                // getField finds only public fields. A key listed in SETTINGS that has no public
                // field of that name throws NoSuchFieldException and ends the whole read with
                // "@error@".
                java.lang.reflect.Field field = pubapplication.class.getField(key);
                // Fields of other types are passed over. getString turns a JSON number into its
                // text, while getInt accepts a numeric string such as "3" but throws on "abc".
                if (field.getType() == String.class) {
                    field.set(this, json.getString(key));
                } else if (field.getType() == int.class) {
                    field.setInt(this, json.getInt(key));
                }
            }
            // Only a fully read configuration is kept, in the field and under app_config. After a
            // failure nothing is saved, but fields set before the bad key keep their new values.
            configData = data;
            prefs().edit().putString("app_config", data).apply();
            return data;
        } catch (Exception e) {
            return "@error@";
        }
    }

    /** The first n names of a "|"-separated list of places, joined by spaces. */
    public String readmorecitytoone(String names, int n) {
        StringBuilder sb = new StringBuilder();
        // An empty part still counts toward n: "a||b" with n 2 gives "a", since index 1 is the
        // empty part and the loop stops before "b". An n of 0 or less gives "".
        String[] parts = names.split("\\|");
        for (int i = 0; i < parts.length && i < n; i++) {
            if (parts[i].length() > 0) {
                sb.append(sb.length() > 0 ? " " : "").append(parts[i]);
            }
        }
        return sb.toString();
    }

    /** Fetches a picture into the picture folder (kind 0) or the temporary one; its path, or "". */
    public String downloadImage(int kind, String url, String name) {
        File file = new File(kind == 0 ? picDir : tempDir, name);
        try {
            // An existing file of that name is returned without fetching, so a name reused for
            // another address gives the old picture.
            if (!file.exists()) {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            // A failed or partial fetch is deleted, so the exists check above will not return it
            // later.
            file.delete();
            logError("download failed: " + e, url);
            return "";
        }
    }

    /** Fetches a file in the background into the font folder (kind 3) or the temporary one. */
    public void download(String url, int kind, int flag, String name) {
        // Returns before the fetch starts. Nothing reports when the file is complete; a failed
        // fetch deletes the file and only logs.
        File file = new File(kind == 3 ? fontDir : tempDir, name);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (Exception e) {
                file.delete();
                logError("download failed: " + e, url);
            }
        }).start();
    }

    /** Copies a picture that the system keeps (read through its content Uri) to the file. */
    public boolean copyUriToFile(Context context, String path, BitmapFactory.Options options, String to) {
        // Reads the path through getMediaUri's content Uri. On any failure, including one during
        // the copy, the partial file at to is deleted and false is returned.
        try (InputStream in = context.getContentResolver().openInputStream(getMediaUri(context, path));
                OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            new File(to).delete();
            return false;
        }
    }

    /** The local copy of a picture address: the path itself, or the picture fetched once. */
    public String getImageURI(String url, String name) {
        // Anything not starting with "http" (which also matches "https") counts as a local path
        // and is returned unchanged.
        if (!url.startsWith("http")) {
            return url;
        }
        // Without a name, the file is named from the address's hash in hex, so the same address
        // maps to the same file and is fetched once. The kind is always 1, the temporary folder.
        return downloadImage(1, url, name.length() > 0 ? name : Integer.toHexString(url.hashCode()) + ".png");
    }

    public void logError(String message, String url) {
        Log.e("dzxc", message + " (" + url + ")");
    }

    public String weixin_buildTransaction(String type) {
        // The type followed by the current milliseconds, or the milliseconds alone for null. Two
        // calls within the same millisecond give the same value.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public boolean checkApkExist(Context context, String packageName) {
        // Asks the package manager for the app's info; only NameNotFoundException means the app is
        // absent.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // --- dates and numbers

    /** Today as "yyyy-MM-dd" for kinds 1 and 8, else with the time. */
    public static String currentDate(int kind) {
        // Uses the device's default time zone. Locale.CHINA affects only locale-sensitive parts,
        // and these all-numeric patterns have none.
        String pattern = kind == 1 || kind == 8 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public String GetNowDate(int kind) {
        return currentDate(kind);
    }

    public String formatDate(int kind) {
        return currentDate(kind);
    }

    public static String getDateString(int kind) {
        return currentDate(kind);
    }

    /** Whole days from the first "yyyy-MM-dd" date to the second. */
    public static long daysBetween(String from, String to) {
        // Integer division truncates toward zero. A from later than to gives a negative count, and
        // any unparsable date gives 0, the same as equal dates.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 86400000L;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Days from the given date to today: negative while it still lies ahead. */
    public long DateTimeAdd(int kind, String date, int step, int unit) {
        // Cuts the date to its first ten characters, then counts days from it to today, so a past
        // date gives a positive number.
        return daysBetween(DateTimeToDateformat(date, kind), currentDate(1));
    }

    /** The "yyyy-MM-dd" part of a date and time. */
    public String DateTimeToDateformat(String dateTime, int kind) {
        // Takes the first ten characters as the date part; strings of ten characters or fewer come
        // back whole.
        return dateTime.length() > 10 ? dateTime.substring(0, 10) : dateTime;
    }

    public static boolean isNumeric(String s) {
        // Accepts an optional minus sign followed by digits only: "-12" passes, while "+3", "1.5"
        // and "" fail. A passing value may still be too large for an int.
        return s != null && s.matches("-?\\d+");
    }

    // --- messages

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showpubToast(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showTimedToast(int millis, String message) {
        // Android toasts have only two lengths, so any time above 2000 ms shows long, and 2000 or
        // less shows short.
        Toast.makeText(this, message, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showTip(View tip) {
        tip.setVisibility(View.VISIBLE);
    }

    public void showpubDialog(Activity activity, String title, String message) {
        // The OK button has no listener; pressing it just closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showDialog(Activity activity, String title, String message) {
        showpubDialog(activity, title, message);
    }

    public void showAlert(Activity activity, String title, String message) {
        showpubDialog(activity, title, message);
    }

    public void showNoticeDialog(Activity activity, String title, String message) {
        showpubDialog(activity, title, message);
    }

    public void showPermissionDenied(Activity activity) {
        showpubDialog(activity, getString(R.string.hint_title), getString(R.string.permission_denied));
    }

    /** The missing-permission dialog; its button hands on to the listener, which asks again. */
    public void showPermissionDeniedDialog(Activity activity, boolean cancelable, DialogInterface.OnClickListener listener) {
        // The listener runs on OK. With cancelable true, back dismisses the dialog without calling
        // it.
        new AlertDialog.Builder(activity).setTitle(R.string.hint_title).setMessage(R.string.permission_denied)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, listener).show();
    }

    /** A wait dialog that closes itself after the given time. */
    public void progress_wait(Activity activity, int millis, int messageId) {
        // Indeterminate and cancelable, so the user may close it early. new Handler() binds to the
        // calling thread's looper, so this must be called from a thread with a looper, such as the
        // main thread.
        ProgressDialog dialog = ProgressDialog.show(activity, "", getString(messageId), true, true);
        new Handler().postDelayed(dialog::dismiss, millis);
    }

    public static void startAnim(ImageView view) {
        // Moves the view 30 pixels down and back, 800 ms each way, without end until stopAnim
        // clears it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 30);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void stopAnim(ImageView view) {
        view.clearAnimation();
    }

    public static int statusBarHeight(Activity activity) {
        // Looks up the system's status_bar_height dimension by name, and gives 0 when the platform
        // has none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    // --- files, pictures and the local table

    /** Makes the app's picture, temporary, font and camera folders. */
    public void initStorage() {
        // External app files when getExternalFilesDir gives a folder, else internal files; the
        // temporary folder is always under the cache.
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        picDir = dir(new File(base, "pic"));
        tempDir = dir(new File(getCacheDir(), "temp"));
        fontDir = dir(new File(base, "fonts"));
        dcimDir = dir(new File(base, Environment.DIRECTORY_DCIM));
    }

    private static String dir(File dir) {
        // The path is returned whether or not mkdirs succeeds, with a trailing separator so names
        // can be appended.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public void initAfterPermission() {
        // Only makes the folders again, as onPermissionGranted does.
        initStorage();
    }

    public void onPermissionGranted() {
        initStorage();
    }

    /** Adds the columns that an older local table lacks. */
    public void checktablecolumn() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // LIMIT 0 reads no rows, but the cursor still reports the table's columns, which is all
        // this check needs.
        try (Cursor cursor = db.rawQuery("SELECT * FROM wyx_hblist LIMIT 0", null)) {
            if (cursor.getColumnIndex("cNRText") < 0) {
                db.execSQL("ALTER TABLE wyx_hblist ADD COLUMN cNRText TEXT");
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // Stops at the first read of 0 or less. InputStream.read returns -1 at the end, and 0 only
        // for an empty buffer, which this 8192-byte buffer never is.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Overwrites to and returns false on any failure, which may leave a partial file.
     */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean savePng(Bitmap bitmap, String path, int quality) {
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so Android ignores quality here.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies a picture into the shared pictures and returns its content Uri, or null. */
    public Uri insertToGallery(Context context, String path, String name, String directory) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // directory is a top-level shared folder name such as Environment.DIRECTORY_MOVIES. The
        // RELATIVE_PATH column needs API 29 or later.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // null when the resolver refuses the entry. A failed copy also returns null, but the
        // inserted entry stays.
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            copy(in, out);
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /** A content Uri that other apps may read for a file of this app. */
    public Uri getMediaUri(Context context, String path) {
        return FileProviderUtils.getUriForPath(context, path);
    }

    public Uri getImageUri(Context context, String path) {
        return getMediaUri(context, path);
    }

    public Uri getImageContentUri(Context context, String path) {
        return getMediaUri(context, path);
    }

    public static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // null when the stream can't be opened; decodeStream itself also returns null for data
            // it can't decode.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** A picture file scaled down to fit the given size. */
    public Bitmap PicdecodeFile_2(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the smaller of the two ratios and at least 1. For a 4000x3000 picture
        // asked at 1000x1000, min(4,3) is 3, which the decoder rounds down to the power of two 2,
        // giving 2000x1500.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / Math.max(width, 1), options.outHeight / Math.max(height, 1)));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A picture's bytes as JPEG, scaled down by the given factor. */
    public byte[] PicUritoBytes(Uri uri, int quality, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample below 1 becomes 1. The decoded bitmap is recycled after compressing, and a
        // failed decode gives an empty array.
        options.inSampleSize = Math.max(sample, 1);
        Bitmap bitmap = decodeUri(this, uri, options);
        return bitmap == null ? new byte[0] : bmpToByteArray(bitmap, true, 0, quality);
    }

    /** A picture's bytes, as JPEG for format 0, else as PNG. */
    public byte[] bmpToByteArray(Bitmap bitmap, boolean recycle, int format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With recycle true, the passed bitmap is freed after compressing and must not be drawn
        // again.
        bitmap.compress(format == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap.getWidth() <= width) {
            return bitmap;
        }
        // Keeps the aspect ratio with integer arithmetic, multiplying before dividing: 1200x900
        // scaled to width 600 gives 600x450. Bitmaps no wider than width are returned as they are.
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }
}
