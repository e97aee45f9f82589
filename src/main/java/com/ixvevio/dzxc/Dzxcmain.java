/*
 * Builds and runs the app's home screen: onCreate inflates the layout, adds hidden loading and
 * overlay views, wires each tappable view to a shared listener class told apart by an int code,
 * picks a greeting from a date table and routes any deep-link extras to another screen. Server
 * work runs through requestServer, which starts one LoadTask2 thread per call, gated by initState
 * and dataState fields on the application object. Two DzxcHandler instances and a single-thread
 * scheduler drive later updates. The open* helpers check the network, fill a Bundle with the
 * extras each target screen reads, and start it. onDestroy stops the scheduler and timer and
 * resets the static back-press flag.
 */
package com.ixvevio.dzxc;

import common.BaseActivity;
import common.ActivityTracker;
import common.PullActionListener;
import common.PullStateListener;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvevio.dzxc.tools.PullRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umlink.MobclickLink;

import util.BundleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import home.SlotClickListener;
import home.PageListAdapter;
import home.IndexClickListener;
import home.PageOneClickListener;
import home.PageTwoClickListener;
import home.DelayedRunnable;
import home.LoadTask2;
import home.DzxcHandler;
import home.ExitTask;
import home.TextViewFactory;
import home.PageChangeListener;
import home.UmengLinkListener;

/**
 * Receives pull-to-refresh callbacks from its PullRefreshLayout through the two listener
 * interfaces. Most fields are public, so the helper classes built with this in their constructors
 * can read and change them.
 */
public class Dzxcmain extends BaseActivity implements PullActionListener, PullStateListener {
    public ArrayList picList = new ArrayList();
    public String[] userIdPair = new String[2];
    public String[] cachedTags = new String[2];
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; onDestroy resets it for that reason.
     */
    public static boolean backPressed = false;
    /**
     * Read by onKeyDown before it schedules an exit wait; no shown code sets it to true.
     */
    public static boolean exitScheduled = false;
    public View loadingView = null;
    public View overlayView = null;
    public PullRefreshLayout pullRefresh;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView titleBackIcon;
    public LinearLayout bannerLayout;
    public LinearLayout gridEntryLayout;
    public LinearLayout vipLayout;
    public LinearLayout promoLayout;
    public RelativeLayout partnerLayout;
    public ViewPager bannerPager;
    public ImageView dotImage1;
    public ImageView dotImage2;
    public ImageView pageImage1;
    public ImageView pageImage2;
    public RelativeLayout greetingLayout;
    public LinearLayout topLayout;
    public FrameLayout overlayFrame;
    public TextSwitcher tipSwitcher;
    public ImageView iconMenu1;
    public ImageView iconMenu2;
    public ImageView iconMenu3;
    public ImageView iconMenu4;
    public ImageView iconMenu5;
    public ImageView iconMenu6;
    public ImageView iconMenu7;
    public Animation shakeAnim;
    public HorizontalScrollView tabScroll;
    public GridView gridView;
    public LinearLayout bottomLayout;
    public ImageView cornerIconA;
    public ImageView cornerIconB;
    public ImageView cornerIconC;
    public IWXAPI wxApi;
    public String[] pubTags;
    public String cachedValue;
    public String intentType = "";
    public String intentValue = "";
    public int counterM = 0;
    public int counterN = 1;
    public int counterP = 1;
    public int photoType = 1;
    public boolean flagS = false;
    public boolean refreshing = false;
    /**
     * Both handlers wrap this activity and differ only in the mode int; uiHandler gets the
     * pull-refresh message and workHandler the tip message sent from onCreate.
     */
    public final DzxcHandler uiHandler = new DzxcHandler(this, 0);
    public final DzxcHandler workHandler = new DzxcHandler(this, 1);
    /**
     * Used only for the double-back wait; cancelled in onDestroy, after which the Timer accepts no
     * more tasks.
     */
    public final Timer exitTimer = new Timer();
    /**
     * Created in onCreate and shut down in onDestroy, so its repeating task lives only as long as
     * this activity.
     */
    public ScheduledExecutorService scheduledExecutorService;
    public final ExitTask exitTask = new ExitTask(0);
    /**
     * Passed to both link calls in handleUmengLink and to the one in onNewIntent, so every link
     * result reaches the same listener.
     */
    public final UmengLinkListener umengListener = new UmengLinkListener(26, this);

    /**
     * Showing is immediate, but hiding is not done here: it posts DelayedRunnable mode 1 to run
     * after 1000 ms on the calling thread's looper. This is why the open* helpers can call
     * setLoading(true) and setLoading(false) back to back and the loader still stays up for about
     * a second.
     */
    public void setLoading(boolean show) {
        if (show) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            new Handler().postDelayed(new DelayedRunnable(this, 1), 1000L);
        }
    }

    /**
     * Rebuilds picList from a '|'-separated string, capped by how many columns of the given ratio
     * fit in the width. A "more" label is always added last. Example: width 1000, columns 4, ratio
     * 50 gives maxCount 5. Ten items are cut to 4, plus the "more" entry, so 5 slots.
     */
    public void buildPicList(String picStr, int width, float ratio, int columns) {
        this.picList.clear();
        // Assigning a new list, not only clearing it, means any code still holding the old list
        // keeps an empty one and does not see the new items.
        this.picList = null;
        this.picList = new ArrayList();
        String[] items = picStr.split("\\|");
        int count = items.length;
        // The division is done in float. If columns times ratio is zero, the quotient is infinite
        // and casts to Integer.MAX_VALUE, so nothing is capped.
        int maxCount = (int) (width / (columns * ratio));
        // Leave one slot for the trailing "more" entry
        if (count > maxCount) {
            // When maxCount is 0, count becomes -1 and the loop adds nothing, leaving only the
            // "more" entry.
            count = maxCount - 1;
        }

        for (int index = 0; index < count; ++index) {
            String item = items[index];
            // Empty pieces, such as the one after a trailing '|', are skipped. They still count
            // toward the cap, so fewer than count items may be added.
            if (item.length() > 0) {
                this.picList.add(item);
            }
        }

        this.picList.add(this.getResources().getString(R.string.main_more));
    }

    /**
     * Each call starts a fresh thread with no queueing, so two calls for the same type run at the
     * same time. The type code, such as 27, 28 or 35 from the lifecycle methods, is passed through
     * to LoadTask2 unchanged.
     */
    public void requestServer(int type, String param1, String param2) {
        if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
            (new Thread(new LoadTask2(this, type, param1, param2, 0))).start();
        } else {
            // Only type 20 resets initState on failure. Because it is 0 again, the next onResume
            // sets it back to 1 and re-issues requestServer(27) and handleUmengLink.
            if (type == 20) {
                ((pubapplication)this.getApplication()).initState = 0;
            }

            ((pubapplication)this.getApplication()).showToast(this.getResources().getString(R.string.net_message));
        }

    }

    /**
     * Type 4 opens HBPTView; every other type opens PhotoPTView. Only the size, the picture list
     * and the first two int extras vary. The other string extras are sent empty, or "0" for
     * c_in_flag, so the target screen finds every key it reads.
     */
    public void openPhotoPreview(int type, int num, int width, int height, String picList) {
        Intent intent = new Intent();
        if (type == 4) {
            intent.setClass(this, HBPTView.class);
        } else {
            intent.setClass(this, PhotoPTView.class);
        }

        // The first two int extras come from BundleUtils.bundleOfInts with type and num; the rest
        // are added to the Bundle it returns.
        Bundle bundle = BundleUtils.bundleOfInts("c_in_fs", type, num, "c_in_num");
        bundle.putInt("c_in_width", width);
        bundle.putInt("c_in_height", height);
        bundle.putString("c_in_linkid", "");
        bundle.putString("c_in_hlid", "");
        bundle.putString("c_in_type", "");
        bundle.putString("c_in_sort", "");
        bundle.putString("c_in_xl", "");
        bundle.putString("c_in_piclist", picList);
        bundle.putString("c_in_title", "");
        bundle.putString("c_in_pic", "");
        bundle.putString("c_in_tag", "");
        bundle.putString("c_in_locpic", "");
        bundle.putString("c_in_price", "");
        bundle.putString("c_in_flag", "0");
        bundle.putString("c_in_lochbid", "");
        bundle.putString("c_in_loctext", "");
        bundle.putString("c_in_mrtxt", "");
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Static, taking the activity explicitly, so listener classes can call it. The loader is shown
     * before startActivity. setLoading(false) only schedules the hide one second later, so the
     * loader covers the start of the web screen.
     */
    public static void openWebPage(Dzxcmain main, String redirectUrl) {
        if (((pubapplication)main.getApplication()).isNetworkAvailable()) {
            main.setLoading(true);
            Intent intent = new Intent();
            intent.setClass(main, webmain.class);
            // c_zoom and c_share are built from the two zero ints; the share fields are sent
            // empty, so this page is opened without share data.
            Bundle bundle = BundleUtils.bundleOfInts("c_zoom", 0, 0, "c_share");
            bundle.putString("c_cur_url", redirectUrl);
            bundle.putString("c_share_url", "");
            bundle.putString("c_share_name", "");
            bundle.putString("c_share_text", "");
            intent.putExtras(bundle);
            main.startActivity(intent);
            main.setLoading(false);
        } else {
            ((pubapplication)main.getApplication()).showToast(main.getResources().getString(R.string.net_message));
        }

    }

    /**
     * Builds a comma list of category ids from the application's categoryPairs and opens
     * ListmainQY with tag "8". If categoryPairs has no '_' after its first character, c_in_xl is
     * sent empty.
     */
    public static void openListQY(Dzxcmain main) {
        String categoryIds = "";
        String bTag;
        // indexOf > 0 rather than >= 0, so a string whose only '_' is at position 0 is treated as
        // having no pairs.
        if (((pubapplication)main.getApplication()).categoryPairs.indexOf("_") > 0) {
            bTag = ((pubapplication)main.getApplication()).categoryPairs;
            String[] parts = bTag.split("\\|");

            // Join the part after "_" of every entry with commas
            for(int index = 0; index < parts.length; ++index) {
                if (parts[index].length() > 0) {
                    if (categoryIds.length() == 0) {
                        // The first entry is cut by BundleUtils.substringAfter, while later ones
                        // use the inline substring below.
                        categoryIds = BundleUtils.substringAfter(1, parts[index], "_");
                    } else {
                        // An entry with no '_' gives indexOf -1, and -1 + 1 is 0, so the whole
                        // entry is appended. For "a_1|b_2|c", the later entries add "2" and "c".
                        categoryIds = categoryIds + "," + parts[index].substring(parts[index].indexOf("_") + 1);
                    }
                }
            }
        }

        // bTag is reused here only as the fixed tag value; the categoryPairs text it held above is
        // no longer needed.
        bTag = "8";
        Intent intent = new Intent(main, ListmainQY.class);
        Bundle bundle = BundleUtils.bundleOfStrings("c_in_type", "", "c_in_tag", bTag);
        bundle.putString("c_in_soutag", "");
        bundle.putString("c_in_xl", categoryIds);
        bundle.putString("c_in_yszt", "0");
        bundle.putInt("c_in_flag", 0);
        intent.putExtras(bundle);
        // REORDER_TO_FRONT brings an existing ListmainQY instance forward instead of stacking a
        // new one; the extras still reach it through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        main.startActivity(intent, ActivityOptions.makeCustomAnimation(main, R.anim.zoomin, R.anim.zoomout).toBundle());
    }

    /**
     * Same loader pattern as openWebPage. The user, area and share extras are sent empty or 0, so
     * coopwebmain gets only the URL.
     */
    public void openCoopWeb(String url) {
        if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
            this.setLoading(true);
            Intent intent = new Intent();
            intent.setClass(this, coopwebmain.class);
            // Called from onCreate for deep-link types "1" and "2"; for type "2" the URL already
            // has the user id appended.
            Bundle bundle = BundleUtils.bundleOfStrings("c_cur_url", url, "c_cur_user", "");
            bundle.putString("c_cur_username", "");
            bundle.putString("c_cur_userpic", "");
            bundle.putString("c_cur_usersex", "");
            bundle.putString("c_cur_area", "");
            bundle.putString("c_cur_areaname", "");
            bundle.putString("c_cur_wzgrade", "0");
            bundle.putInt("c_share", 0);
            bundle.putString("c_share_pic", "");
            bundle.putInt("c_share_sort", 0);
            bundle.putInt("c_share_ms", 0);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.setLoading(false);
        } else {
            ((pubapplication)this.getApplication()).showToast(this.getResources().getString(R.string.net_message));
        }

    }

    /**
     * Passes the caller's fields to webeditshow unchanged as c_go_* extras. It fixes c_go_edit at
     * 2 and the pay, flag and mj markers at 0, and sends the unused keys empty. Unlike the other
     * web helpers, it does not show the loader.
     */
    public void openWebEdit(String url, String hlid, String type, String sort, String cjid, String title, String pic, String price, String form, String add, String xl, String xcs, String smurl, String dzurl, String cynum) {
        if (((pubapplication)this.getApplication()).isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.setClass(this, webeditshow.class);
            Bundle bundle = BundleUtils.bundleOfStrings("c_cur_url", url, "c_go_hlid", hlid);
            bundle.putString("c_go_type", type);
            bundle.putString("c_go_sort", sort);
            bundle.putString("c_go_xl", xl);
            bundle.putString("c_go_cjid", cjid);
            bundle.putString("c_go_yycjid", "");
            bundle.putString("c_go_title", title);
            bundle.putString("c_go_desc", "");
            bundle.putString("c_go_pic", pic);
            bundle.putString("c_go_price", price);
            bundle.putInt("c_go_payflag", 0);
            bundle.putString("c_go_flag", "0");
            bundle.putString("c_go_form", form);
            bundle.putString("c_go_add", add);
            bundle.putString("c_go_xcs", xcs);
            bundle.putString("c_go_smurl", smurl);
            bundle.putString("c_go_dzurl", dzurl);
            bundle.putString("c_go_cynum", cynum);
            bundle.putString("c_go_date", "");
            bundle.putInt("c_go_edit", 2);
            bundle.putInt("c_go_ismj", 0);
            intent.putExtras(bundle);
            this.startActivity(intent);
        } else {
            ((pubapplication)this.getApplication()).showToast(this.getResources().getString(R.string.net_message));
        }

    }

    /**
     * Two separate checks: a link URI in the launching intent is handled at once. Independently,
     * install parameters are requested on every call until the c_umeng_getparams preference is
     * stored as true. Both results go to umengListener.
     */
    public void handleUmengLink() {
        Intent intent = this.getIntent();
        // getData() is null for a normal launcher start, so only intents that carry a URI reach
        // handleUMLinkURI.
        Uri uri = intent.getData();
        UmengLinkListener listener = this.umengListener;
        if (uri != null) {
            MobclickLink.handleUMLinkURI(this, uri, listener);
        }

        SharedPreferences pref = this.getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE);
        boolean getParams = pref.getBoolean("c_umeng_getparams", false);
        if (!getParams) {
            MobclickLink.getInstallParams(this, listener);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String greetingText;
        // Must run before setContentView. It is placed before super.onCreate, so the window has no
        // title bar before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dzxcmain);
        // Main-thread disk and network access is only logged. The VM policy below kills the
        // process on a leaked SQLite object, so a missed close() crashes rather than just logs.
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy((new StrictMode.VmPolicy.Builder()).detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // getString returns null for a missing key, so these fields can become null. The
            // routing block near the end of onCreate checks for that.
            this.intentType = extras.getString("c_in_type");
            this.intentValue = extras.getString("c_in_value");
        }

        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        RelativeLayout root = this.findViewById(R.id.main_root);
        this.loadingView = super.getLayoutInflater().inflate(R.layout.loading, null);
        // -1 is MATCH_PARENT for both sizes. Being added after the inflated layout, the loader is
        // the later child and is drawn above it; the overlay added next is drawn above both.
        root.addView(this.loadingView, -1, -1);
        this.loadingView.setVisibility(View.GONE);
        this.overlayView = super.getLayoutInflater().inflate(R.layout.hb_image_edit, null);
        root.addView(this.overlayView, -1, -1);
        this.overlayView.setVisibility(View.GONE);
        this.handleUmengLink();
        // Loads config only when none is held yet, so an activity re-created in the same process
        // reuses what the application already has.
        if (((pubapplication)this.getApplication()).configData.length() == 0) {
            ((pubapplication)this.getApplication()).loadConfig();
        }

        // initState works as a once-per-process gate. Setting it to 1 before the request stops
        // onResume, which runs right after, from sending a second request 27.
        if (((pubapplication)this.getApplication()).initState == 0) {
            ((pubapplication)this.getApplication()).initState = 1;
            this.requestServer(27, "", "");
        }

        // A static field, so it is set again in onResume in case another screen changed it.
        PullRefreshLayout.headerHeight = this.getResources().getDimensionPixelSize(R.dimen.pulllayout_header_height);
        this.pullRefresh = this.findViewById(R.id.main_pull);
        this.pullRefresh.setOnActionPullListener(this);
        this.pullRefresh.setOnPullStateChangeListener(this);
        this.findViewById(android.R.id.progress).setVisibility(View.GONE);
        this.findViewById(android.R.id.icon).setVisibility(View.GONE);
        this.titleText = this.findViewById(R.id.main_title);
        this.subtitleText = this.findViewById(R.id.main_subtitle);
        this.titleText.setText(R.string.main_title);
        this.subtitleText.setText(R.string.main_subtitle);
        this.titleBackIcon = this.findViewById(R.id.main_back_icon);
        this.bannerLayout = this.findViewById(R.id.main_banner);
        this.bannerLayout.setVisibility(View.GONE);
        this.bannerLayout.setOnClickListener(new IndexClickListener(this, 20));
        this.promoLayout = this.findViewById(R.id.main_promo);
        this.promoLayout.setVisibility(View.GONE);
        this.promoLayout.setOnClickListener(new IndexClickListener(this, 27));
        this.tipSwitcher = this.findViewById(R.id.main_tips);
        this.tipSwitcher.setFactory(new TextViewFactory(this));
        this.tipSwitcher.setInAnimation(this.getApplicationContext(), R.anim.tip_in);
        this.tipSwitcher.setOutAnimation(this.getApplicationContext(), R.anim.tip_out);
        // Copies the English tips into tipTexts on the application object, so the switch to
        // English persists for every later reader of that field.
        if (((pubapplication)this.getApplication()).langMode == 2) {
            ((pubapplication)this.getApplication()).tipTexts = ((pubapplication)this.getApplication()).tipTextsEn;
        }

        // Tips are '@'-separated. An empty tipTexts still gives a one-element array holding "".
        this.pubTags = ((pubapplication)this.getApplication()).tipTexts.split("@");
        // obtainMessage(1) sets what to 1, but the next line overwrites it. The handler therefore
        // receives what 21, with the other fields of a fresh message.
        Message msg = this.workHandler.obtainMessage(1);
        msg.what = 21;
        this.workHandler.sendMessage(msg);
        this.tabScroll = this.findViewById(R.id.main_strip);
        this.tabScroll.setVisibility(View.GONE);
        this.gridView = this.findViewById(R.id.main_strip_grid);
        this.bottomLayout = this.findViewById(R.id.main_bottom);
        this.bottomLayout.setVisibility(View.GONE);
        this.cornerIconA = this.findViewById(R.id.main_corner_a);
        this.cornerIconA.setOnClickListener(new IndexClickListener(this, 28));
        this.cornerIconB = this.findViewById(R.id.main_corner_b);
        this.cornerIconB.setOnClickListener(new IndexClickListener(this, 29));
        this.cornerIconC = this.findViewById(R.id.main_tab_home);
        // The three bottom tabs share SlotClickListener with slots 0, 1 and 2; other tappable
        // views use IndexClickListener with their own code.
        this.cornerIconC.setOnClickListener(new SlotClickListener(this, 0));
        this.findViewById(R.id.main_tab_moments).setOnClickListener(new SlotClickListener(this, 1));
        this.findViewById(R.id.main_tab_user).setOnClickListener(new SlotClickListener(this, 2));
        this.findViewById(R.id.main_user_entry).setOnClickListener(new IndexClickListener(this, 0));
        this.topLayout = this.findViewById(R.id.main_top);
        this.topLayout.setVisibility(View.GONE);
        this.topLayout.setOnClickListener(new IndexClickListener(this, 1));
        this.gridEntryLayout = this.findViewById(R.id.main_jgg_entry);
        // Only the literal "0", compared case-insensitively, hides the entry. Any other value,
        // including empty, shows it. The help icon below follows the same rule.
        if (((pubapplication)this.getApplication()).gridEntryFlag.equalsIgnoreCase("0")) {
            this.gridEntryLayout.setVisibility(View.GONE);
        } else {
            this.gridEntryLayout.setVisibility(View.VISIBLE);
        }

        this.gridEntryLayout.setOnClickListener(new IndexClickListener(this, 2));
        this.findViewById(R.id.main_moments_entry).setOnClickListener(new IndexClickListener(this, 3));
        this.shakeAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_leftright);
        this.iconMenu1 = this.findViewById(R.id.main_icon1);
        this.iconMenu1.setOnClickListener(new IndexClickListener(this, 4));
        this.iconMenu2 = this.findViewById(R.id.main_icon2);
        this.iconMenu2.setOnClickListener(new IndexClickListener(this, 5));
        this.iconMenu3 = this.findViewById(R.id.main_icon3);
        this.iconMenu3.setOnClickListener(new IndexClickListener(this, 6));
        this.iconMenu4 = this.findViewById(R.id.main_icon4);
        this.iconMenu4.setOnClickListener(new IndexClickListener(this, 7));
        this.iconMenu5 = this.findViewById(R.id.main_icon5);
        this.iconMenu5.setOnClickListener(new IndexClickListener(this, 8));
        this.iconMenu6 = this.findViewById(R.id.main_icon6);
        this.iconMenu6.setOnClickListener(new IndexClickListener(this, 9));
        this.iconMenu7 = this.findViewById(R.id.main_icon7);
        this.iconMenu7.setOnClickListener(new IndexClickListener(this, 10));
        // The shake animation starts on the seventh icon at once; DelayedRunnable mode 0 is posted
        // to run 3000 ms later.
        this.iconMenu7.startAnimation(this.shakeAnim);
        (new Handler()).postDelayed(new DelayedRunnable(this, 0), 3000L);
        this.greetingLayout = this.findViewById(R.id.main_greeting);
        TextView tv1 = this.findViewById(R.id.main_greeting_text);
        // Calendar field 1 is YEAR. Each festival date is built from this year plus a fixed
        // month-day suffix, so dates that move between years are not adjusted.
        int nowYear = Calendar.getInstance().get(1);
        // Pick a festival greeting when a festival is only a few days away
        long betTime = BundleUtils.daysUntil(nowYear, "-06-01", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
        // A negative result for the "-06-01" date sends the search down the later-dated chain.
        // Otherwise the 0 to 6 window for that date is tested, then the earlier dates. In each
        // chain the first date whose window contains the result wins.
        if (betTime < 0L) {
            betTime = BundleUtils.daysUntil(nowYear, "-06-19", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
            // The "-06-19" window starts at 1, not 0, unlike most windows here.
            if (betTime <= 6L && betTime >= 1L) {
                greetingText = "给父亲大人送上一份祝福吧";
            } else {
                betTime = BundleUtils.daysUntil(nowYear, "-06-03", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                if (betTime <= 6L && betTime >= 0L) {
                    greetingText = "端午节欢度佳节送祝福";
                } else {
                    betTime = BundleUtils.daysUntil(nowYear, "-08-01", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                    if (betTime <= 6L && betTime >= 0L) {
                        greetingText = "建军节让我们和祖国一起欢呼骄傲";
                    } else {
                        betTime = BundleUtils.daysUntil(nowYear, "-08-04", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                        if (betTime <= 6L && betTime >= 0L) {
                            greetingText = "七夕节大胆向Ta表达爱意吧";
                        } else {
                            betTime = BundleUtils.daysUntil(nowYear, "-09-10", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                            if (betTime <= 6L && betTime >= 0L) {
                                greetingText = "教师节给老师一份感动和惊喜";
                            } else {
                                betTime = BundleUtils.daysUntil(nowYear, "-09-11", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                if (betTime <= 6L && betTime >= 0L) {
                                    greetingText = "中秋节团团圆圆齐祝福";
                                } else {
                                    betTime = BundleUtils.daysUntil(nowYear, "-10-04", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                    if (betTime <= 6L && betTime >= 0L) {
                                        greetingText = "重阳节出游赏秋送祝福";
                                    } else {
                                        betTime = BundleUtils.daysUntil(nowYear, "-10-06", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                        // The "-10-06" window is 0 to 12 days, twice the usual 6.
                                        if (betTime <= 12L && betTime >= 0L) {
                                            greetingText = "国庆节让我们为祖国欢呼吧";
                                        } else {
                                            betTime = BundleUtils.daysUntil(nowYear, "-10-31", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                            if (betTime <= 6L && betTime >= 0L) {
                                                greetingText = "万圣节邀请好友们一起狂欢捣蛋吧";
                                            } else {
                                                betTime = BundleUtils.daysUntil(nowYear, "-11-24", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                                if (betTime <= 6L && betTime >= 0L) {
                                                    greetingText = "感恩节让我们表达最真挚的感谢";
                                                } else {
                                                    betTime = BundleUtils.daysUntil(nowYear, "-12-25", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                                    if (betTime <= 6L && betTime >= 0L) {
                                                        greetingText = "圣诞节给亲朋好友们送份祝福吧";
                                                    } else {
                                                        // The new-year check uses pubapplication.daysBetween
                                                        // with next year's "-01-01", so a date in the next
                                                        // calendar year can still match near the end of this
                                                        // one.
                                                        betTime = pubapplication.daysBetween(((pubapplication)this.getApplication()).formatDate(1), nowYear + 1 + "-01-01");
                                                        if (betTime <= 6L && betTime >= 0L) {
                                                            greetingText = "元旦新年快到了给亲朋好友送上祝福吧";
                                                        } else {
                                                            greetingText = "";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (betTime <= 6L && betTime >= 0L) {
            greetingText = "儿童节快到了给宝宝们送快乐啦";
        } else {
            betTime = BundleUtils.daysUntil(nowYear, "-01-31", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
            if (betTime <= 6L && betTime >= 0L) {
                greetingText = "新年新气象  给朋友们拜年了";
            } else {
                betTime = BundleUtils.daysUntil(nowYear, "-02-15", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                // Because "-02-15" is tested before "-02-14" and its window is 0 to 3, the earlier
                // date's text wins when both are near. On a day where the first is 3 away and the
                // second 2, the "-02-15" text is shown.
                if (betTime <= 3L && betTime >= 0L) {
                    greetingText = "元宵佳节送上红红火火的祝福";
                } else {
                    betTime = BundleUtils.daysUntil(nowYear, "-02-14", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                    if (betTime <= 6L && betTime >= 0L) {
                        greetingText = "情人节  给Ta一个浪漫的惊喜";
                    } else {
                        betTime = BundleUtils.daysUntil(nowYear, "-03-08", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                        if (betTime <= 6L && betTime >= 0L) {
                            greetingText = "女人节  给她一个浪漫的惊喜";
                        } else {
                            betTime = BundleUtils.daysUntil(nowYear, "-03-14", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                            if (betTime <= 6L && betTime >= 0L) {
                                greetingText = "白色情人节  给Ta一个浪漫的惊喜";
                            } else {
                                betTime = BundleUtils.daysUntil(nowYear, "-04-01", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                if (betTime <= 6L && betTime >= 0L) {
                                    greetingText = "愚人节给好友送上“惊”喜吧";
                                } else {
                                    betTime = BundleUtils.daysUntil(nowYear, "-04-05", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                    if (betTime <= 6L && betTime >= 0L) {
                                        greetingText = "清明节愿我们一切都好";
                                    } else {
                                        betTime = BundleUtils.daysUntil(nowYear, "-05-01", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                        if (betTime <= 6L && betTime >= 0L) {
                                            greetingText = "劳动最光荣，大家发起祝福吧";
                                        } else {
                                            betTime = BundleUtils.daysUntil(nowYear, "-05-04", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                            if (betTime <= 6L && betTime >= 0L) {
                                                greetingText = "青年节让我们一起致青春";
                                            } else {
                                                betTime = BundleUtils.daysUntil(nowYear, "-05-08", (pubapplication)this.getApplication(), ((pubapplication)this.getApplication()).formatDate(1));
                                                if (betTime <= 6L && betTime >= 0L) {
                                                    greetingText = "给母亲大人送上一份祝福吧";
                                                } else {
                                                    greetingText = "";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no matching festival, the greeting row is hidden, yet its text is still set to a
        // default line, so it is ready if something shows the row later.
        if (greetingText.length() == 0) {
            this.greetingLayout.setVisibility(View.GONE);
            greetingText = "给亲朋好友们送一份贺卡祝福";
        } else {
            this.greetingLayout.setVisibility(View.VISIBLE);
        }

        // English mode replaces any chosen greeting with one fixed English line. It does not
        // change the row's visibility, which still follows the date search.
        if (((pubapplication)this.getApplication()).langMode == 2) {
            greetingText = "Send a greeting card to friends";
        }

        tv1.setText(greetingText);
        this.greetingLayout.setOnClickListener(new IndexClickListener(this, 11));
        this.vipLayout = this.findViewById(R.id.main_vip_row);
        this.partnerLayout = this.findViewById(R.id.main_partner);
        if (((pubapplication)this.getApplication()).langMode == 2) {
            this.vipLayout.setVisibility(View.GONE);
            this.partnerLayout.setVisibility(View.GONE);
        }

        this.findViewById(R.id.main_privacy).setOnClickListener(new IndexClickListener(this, 12));
        ImageView iconHelp = this.findViewById(R.id.main_help);
        if (((pubapplication)this.getApplication()).helpIconFlag.equalsIgnoreCase("0")) {
            iconHelp.setVisibility(View.GONE);
        } else {
            iconHelp.setVisibility(View.VISIBLE);
        }

        iconHelp.setOnClickListener(new IndexClickListener(this, 13));
        this.findViewById(R.id.main_vip).setOnClickListener(new IndexClickListener(this, 14));
        this.findViewById(R.id.main_puzzle1).setOnClickListener(new IndexClickListener(this, 15));
        this.findViewById(R.id.main_puzzle2).setOnClickListener(new IndexClickListener(this, 16));
        this.findViewById(R.id.main_puzzle3).setOnClickListener(new IndexClickListener(this, 17));
        this.findViewById(R.id.main_my_posters).setOnClickListener(new IndexClickListener(this, 18));
        this.findViewById(R.id.main_my_list).setOnClickListener(new IndexClickListener(this, 19));
        this.findViewById(R.id.main_moments).setOnClickListener(new IndexClickListener(this, 21));
        this.findViewById(R.id.main_wallet).setOnClickListener(new IndexClickListener(this, 22));
        this.overlayFrame = this.findViewById(R.id.main_overlay);
        this.findViewById(R.id.main_more).setOnClickListener(new IndexClickListener(this, 23));
        ImageView iconClose = this.findViewById(R.id.main_banner_close);
        iconClose.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_in));
        iconClose.setOnClickListener(new IndexClickListener(this, 24));
        this.bannerPager = this.findViewById(R.id.main_pager);
        this.bannerPager.setOnPageChangeListener(new PageChangeListener(this, 1));
        this.dotImage1 = this.findViewById(R.id.main_dot1);
        this.dotImage2 = this.findViewById(R.id.main_dot2);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layoutPage1 = inflater.inflate(R.layout.main_page1, null);
        View layoutPage2 = inflater.inflate(R.layout.main_page2, null);
        this.pageImage1 = layoutPage1.findViewById(R.id.main_page1_image);
        this.pageImage2 = layoutPage2.findViewById(R.id.main_page2_image);
        // Clearing the image resource leaves only the background drawable set below, which
        // MATCH_PARENT then stretches over the page.
        this.pageImage1.setImageResource(0);
        this.pageImage2.setImageResource(0);
        this.pageImage1.setBackgroundResource(R.drawable.main_banner1);
        // Page two picks one of two banner images at random on each creation, each about half the
        // time.
        if (Math.random() > 0.5) {
            this.pageImage2.setBackgroundResource(R.drawable.main_banner2);
        } else {
            this.pageImage2.setBackgroundResource(R.drawable.main_banner3);
        }

        this.pageImage1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.pageImage2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.pageImage1.setOnClickListener(new PageOneClickListener(this));
        this.pageImage2.setOnClickListener(new PageTwoClickListener(this));
        ArrayList pages = new ArrayList();
        pages.add(layoutPage1);
        pages.add(layoutPage2);
        ArrayList tabs = new ArrayList();
        tabs.add("tab1");
        tabs.add("tab2");
        PageListAdapter adapter = new PageListAdapter();
        // The adapter's views list is assigned directly; page order in the pager follows the order
        // the two views were added.
        adapter.views = pages;
        this.bannerPager.setAdapter(adapter);
        if (this.intentType != null && this.intentValue != null) {
            Intent intent;
            // Values of length 0 or 1 are ignored for every type. For example, type "1" with value
            // "x" opens nothing.
            if ((this.intentType.equalsIgnoreCase("1") || this.intentType.equalsIgnoreCase("2")) && this.intentValue.length() > 1) {
                if (this.intentType.equalsIgnoreCase("2")) {
                    // Appends the raw user id to the URL string, with no separator added here.
                    this.intentValue = this.intentValue + ((pubapplication)this.getApplication()).userId;
                }

                this.openCoopWeb(this.intentValue);
            } else if (this.intentType.equalsIgnoreCase("3") && this.intentValue.length() > 1) {
                if (this.intentValue.equalsIgnoreCase("usermain")) {
                    intent = new Intent(this, UserMain.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    this.startActivity(intent);
                } else if (this.intentValue.equalsIgnoreCase("usermonery")) {
                    intent = new Intent(this, UserMonery.class);
                    this.startActivity(intent);
                } else if (this.intentValue.equalsIgnoreCase("userpyqhb")) {
                    intent = new Intent(this, WxpyqAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("c_go_lb", 3);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                } else if (this.intentValue.equalsIgnoreCase("uservmphb")) {
                    intent = new Intent(this, WxpyqAdd.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("c_go_lb", 1);
                    intent.putExtras(bundle);
                    this.startActivity(intent);
                } else if (this.intentValue.equalsIgnoreCase("useryypj")) {
                    // startActivity throws when no app can handle the market URI; the catch turns
                    // that into a toast saying no app market is installed.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    } catch (Exception e) {
                        ((pubapplication)this.getApplication()).showToast("您手机上还没有安装应用市场，无法评价！");
                    }
                } else if (this.intentValue.equalsIgnoreCase("xcs")) {
                    intent = new Intent(this, ListmainXCS.class);
                    Bundle bundle = BundleUtils.bundleOfStrings("c_in_tag", "", "c_in_xl", "");
                    bundle.putString("c_in_tj", "");
                    bundle.putInt("c_in_flag", 0);
                    BundleUtils.startWithExtras(intent, bundle, 131072, this, intent);
                }
            }
        }

        // The task in DelayedRunnable mode 2 runs immediately, then 5 seconds after each run
        // finishes, on this single background thread, not the main thread.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new DelayedRunnable(this, 2), 0L, 5L, TimeUnit.SECONDS);
        SharedPreferences sharedPref = this.getSharedPreferences("app_pub_set", Context.MODE_PRIVATE);
        String userMob = sharedPref.getString("app_userinfo_mob", "");
        String userName = sharedPref.getString("app_userinfo_name", "");
        String userAdd = sharedPref.getString("app_userinfo_add", "");
        int userVipNum = sharedPref.getInt("app_vipuser_num", 0);
        // Only non-empty saved values replace the application's user fields, so an empty stored
        // value never clears one already set. The VIP count is copied every time, defaulting to 0.
        if (userMob.length() > 0) {
            ((pubapplication)this.getApplication()).userMobile = userMob;
        }

        if (userName.length() > 0) {
            ((pubapplication)this.getApplication()).userName = userName;
        }

        if (userAdd.length() > 0) {
            ((pubapplication)this.getApplication()).userAddress = userAdd;
        }

        ((pubapplication)this.getApplication()).vipUserNum = userVipNum;
    }

    /**
     * A reused instance gets new link URIs here. setIntent is not called, so getIntent() and
     * handleUmengLink still see the launching intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            MobclickLink.handleUMLinkURI(this, uri, this.umengListener);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 1007 is the request code this result is matched against; other codes and any non-OK
        // result are ignored.
        if (reqCode == 1007 && resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // An empty selection opens nothing. If every path is empty, the preview still opens
            // with list.size() as the count and an empty picture list.
            if (list.size() > 0) {
                String filecode = "";

                // Build a JSON array of {"url":...,"text":""} entries
                for(int index = 0; index < list.size(); ++index) {
                    if ((list.get(index)).length() > 0) {
                        if (filecode.length() == 0) {
                            // Paths are inserted as-is. Two paths a.jpg and b.jpg give
                            // [{"url":"a.jpg","text":""},{"url":"b.jpg","text":""}].
                            filecode = filecode + "{\"url\":\"" + list.get(index) + "\",\"text\":\"\"}";
                        } else {
                            filecode = filecode + ",{\"url\":\"" + list.get(index) + "\",\"text\":\"\"}";
                        }
                    }
                }

                // Any one non-empty entry already exceeds 3 characters, so this test is false only
                // when nothing was appended.
                if (filecode.length() >= 3) {
                    filecode = "[" + filecode + "]";
                } else {
                    filecode = "";
                }

                // The preview type comes from photoType, which other code sets before the picker
                // is launched; 540 by 960 is passed as the width and height.
                this.openPhotoPreview(this.photoType, list.size(), 540, 960, filecode);
            }
        }

    }

    @Override
    public void onResume() {
        PullRefreshLayout.headerHeight = this.getResources().getDimensionPixelSize(R.dimen.pulllayout_header_height);
        if (((pubapplication)this.getApplication()).configData.length() == 0) {
            ((pubapplication)this.getApplication()).loadConfig();
        }

        // Re-runs the first-load request and link handling only after a failed type-20 request has
        // reset initState to 0. On the first start, onCreate has already set it to 1.
        if (((pubapplication)this.getApplication()).initState == 0) {
            ((pubapplication)this.getApplication()).initState = 1;
            this.requestServer(27, "", "");
            this.handleUmengLink();
        }

        if (((pubapplication)this.getApplication()).dataState == 0) {
            this.requestServer(28, "", "");
        }

        // Request 35 is sent on every resume, unlike 27 and 28, which are gated by the
        // application's state fields.
        this.requestServer(35, "", "");
        // Show the pending notice to the matching user level or to the listed user ids
        if (((pubapplication)this.getApplication()).userId.length() > 1 && ((pubapplication)this.getApplication()).noticeTarget.length() > 0 && ((((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("1") || ((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("2") || ((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("3") || ((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("4") || ((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("5") || ((pubapplication)this.getApplication()).noticeTarget.equalsIgnoreCase("6")) && ((pubapplication)this.getApplication()).userLevel.equalsIgnoreCase(((pubapplication)this.getApplication()).noticeTarget) || ("," + ((pubapplication)this.getApplication()).noticeTarget + ",").indexOf("," + ((pubapplication)this.getApplication()).userId.toLowerCase() + ",") >= 0)) {
            ((pubapplication)this.getApplication()).showNoticeDialog(this, "通告", ((pubapplication)this.getApplication()).noticeText);
            ((pubapplication)this.getApplication()).noticeTarget = "";
        }

        // Applies a banner close done elsewhere, so a banner shown before stays hidden when the
        // user returns.
        if (((pubapplication)this.getApplication()).bannerClosed == 1 && this.bannerLayout.getVisibility() == View.VISIBLE) {
            this.bannerLayout.setVisibility(View.GONE);
        }

        super.onResume();
        ActivityTracker.trackResume(this);
    }

    @Override
    public void onPullAction() {
        // Pulls that arrive while refreshing is true are ignored, so at most one refresh message
        // is sent until other code clears the flag.
        if (!this.refreshing) {
            this.refreshing = true;
            this.pullRefresh.setEnableStopInActionView(true);
            this.uiHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onPullEnd() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within the timeout to leave the app
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press arms the flag, shows the quit toast and schedules a fresh
            // ExitTask for 2000 ms later. A second press while the flag is still set finishes this
            // activity and exits the app through the application object.
            if (!backPressed) {
                backPressed = true;
                ((pubapplication)this.getApplication()).showToast(this.getResources().getString(R.string.quit_message));
                if (!exitScheduled) {
                    // a timer task runs once: each wait gets its own
                    this.exitTimer.schedule(new ExitTask(0), 2000L);
                }
            } else {
                this.finish();
                ((pubapplication)this.getApplication()).exitApp();
            }
        }

        // Returns false for every key, including back, without calling super, so no key event is
        // consumed here.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityTracker.trackPause(this);
    }

    @Override
    public void onDestroy() {
        // Stops the 5-second repeating task and cancels the exit timer, so neither runs against a
        // destroyed activity. The static back-press flag is reset so the next instance starts
        // unarmed.
        scheduledExecutorService.shutdown();
        exitTimer.cancel();
        backPressed = false;
        super.onDestroy();
    }
}
