/*
 * Hosts a WebView whose page is picked by an entry type passed in the launching Intent's extras.
 * onCreate reads the extras, builds baseUrl from the application's serverUrl and a path constant,
 * sets up the WebView with a JavaScript bridge and an extended user agent, and wires the title-bar
 * buttons to numbered ClickListenerImpl instances. The page itself is loaded by loadCurrentPage,
 * which onResume calls once, after a user id first appears. Static helpers fill fixed Bundle keys
 * and start other activities, and setLoadingVisible toggles a loading overlay that onCreate adds.
 */
package com.ixvevio.dzxc;

import common.BaseActivity;
import common.ActivityTracker;
import base.Dispatcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PickerUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BundleUtils;

import java.io.File;
import java.util.Objects;

import helper.ChromeClient;
import helper.ActionRunnable;
import helper.ClickListenerImpl;
import helper.JsBridge2;
import helper.WebClient;
import parts.JsUtils;

public class Pyqmain extends BaseActivity {

	public static final int DEFAULT_STATE = 0;
	public IWXAPI wxApi;

	/**
	 * tag, parentTag, title and glId come from the extras in onCreate. baseUrl is set there per
	 * entry type and is the prefix for every URL that loadCurrentPage and buildUrl produce.
	 */
	public String tag = "", parentTag = "", title = "", glId = "", baseUrl = "", lastUrl = "", lastTitle = "", lastSource = "";
	public WebView webView;
	public View loadingView = null;

	/**
	 * Replaced in onCreate by c_in_fs. Values 2, 3 and 4 have their own branches, and any other
	 * value takes the default list-page path.
	 */
	public int entryType = 1;
	/**
	 * Set true in onCreate when a user id already exists, which stops onResume from loading.
	 * Otherwise onResume loads the page the first time it sees a non-empty user id, and never
	 * again for this instance.
	 */
	public boolean listLoaded = false;
	public ClipboardManager clipboard;

	/**
	 * Server-relative paths. onCreate appends wascPagePath, glwaListPath or wechatMoPath to
	 * serverUrl to form baseUrl.
	 */
	public final String readDataHelpPath = "/cjapi/readdatahelp.php?c_qjlist=all";
	public final String helpSyzxPath = "/help/wyx_lchelp.asp?fs=to_syzx";
	public final String helpSqtxPath = "/help/wyx_lchelp.asp?fs=to_sqtx";
	public final String helpTgPath = "/help/wyx_lchelp.asp?fs=to_tghelp";
	public final String helpDownPicPath = "/help/wyx_lchelp.asp?fs=to_downpic";
	public final String helpRefreshPath = "/help/wyx_lchelp.asp?fs=to_refresh";
	public final String helpMyScPath = "/help/wyx_lchelp.asp?fs=to_mysc";
	public final String helpSearchPath = "/help/wyx_lchelp.asp?fs=to_search";
	public final String helpWaListPath = "/help/wyx_lchelp.asp?fs=to_walist";
	public final String glwaPath = "/wxxcxweb/picPuzzle/wechatmo/glwa/";
	public final String helpAiZyPath = "/help/wyx_lchelp.asp?fs=to_aizy";
	public final String helpAiScPath = "/help/wyx_lchelp.asp?fs=to_aisc";
	public final String wechatMoPath = "/wxxcxweb/picPuzzle/wechatmo/";
	public final String tgPagePath = "/wxxcxweb/picPuzzle/wechatmo/tg.php";
	public final String wascPagePath = "/wxxcxweb/picPuzzle/wechatmo/wasc.php";
	public final String glwaListPath = "/wxxcxweb/picPuzzle/wechatmo/glwa/";
	/**
	 * Appended as-is right after the c_sjc value in both URL builders, so it must begin with an
	 * ampersand.
	 */
	public final String qtParam = "&c_qt=1";
	public final String tempFilePath = "";
	/**
	 * Recycled and cleared in onDestroy when still live.
	 */
	public Bitmap shareBitmap = null;

	public Pyqmain(){
		// callback is a final field declared further down, so it must be assigned here in the
		// constructor.
		callback = new Dispatcher(23, this);
	}

	/**
	 * Runs only when the application reports a verified user; otherwise it shows a toast and
	 * starts nothing. On success it shows the overlay, starts coopwebmain with the URL and blank
	 * user fields, then calls setLoadingVisible(false), which defers its work by one second.
	 */
	public static void openCoopWeb(Pyqmain activity, String url) {
		if (((pubapplication) activity.getApplication()).isVerified()) {
			activity.setLoadingVisible(true);
			Intent intent = new Intent();
			intent.setClass(activity, coopwebmain.class);
			Bundle bundle = BundleUtils.stringBundle("c_cur_url", url, "c_cur_user", "");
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
			activity.startActivity(intent);
			activity.setLoadingVisible(false);
		} else {
			((pubapplication) activity.getApplication()).showToast(activity.getResources().getString(R.string.userverify_err_nologin));
		}
	}

	public static void openPosterView(Pyqmain activity, int mode, String linkId, String tag, String text, String price) {
		int width;
		int height;
		// Mode 1 asks for a square 375 by 375 poster. Any other mode, for example 2, gets 320 by
		// 486.
		if (mode == 1) {
			width = 375;
			height = 375;
		} else {
			width = 320;
			height = 486;
		}
		Intent intent = new Intent();
		intent.setClass(activity, HBPTView.class);
		Bundle bundle = BundleUtils.intBundle("c_in_fs", 4, 0, "c_in_num");
		bundle.putInt("c_in_width", width);
		bundle.putInt("c_in_height", height);
		bundle.putString("c_in_linkid", linkId);
		bundle.putString("c_in_hlid", "");
		bundle.putString("c_in_type", "");
		bundle.putString("c_in_sort", "8");
		bundle.putString("c_in_xl", "");
		bundle.putString("c_in_piclist", "");
		bundle.putString("c_in_title", "");
		bundle.putString("c_in_pic", "");
		bundle.putString("c_in_tag", tag);
		bundle.putString("c_in_locpic", "");
		bundle.putString("c_in_price", price);
		bundle.putString("c_in_flag", "0");
		bundle.putString("c_in_lochbid", "");
		bundle.putString("c_in_loctext", text);
		bundle.putString("c_in_mrtxt", "");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Passes the caller's fields to webeditshow under c_go_ keys and fills the rest with fixed
	 * blanks or zeros. c_go_edit is always 2 here.
	 */
	public static void openWebEdit(Pyqmain activity, String url, String hlId, String type, String sort, String xl, String cjId, String tag,
			String title, String pic, String price, String cyNum) {
		Intent intent = new Intent();
		intent.setClass(activity, webeditshow.class);
		Bundle bundle = BundleUtils.stringBundle("c_cur_url", url, "c_go_hlid", hlId);
		bundle.putString("c_go_type", type);
		bundle.putString("c_go_sort", sort);
		bundle.putString("c_go_xl", xl);
		bundle.putString("c_go_cjid", cjId);
		bundle.putString("c_go_yycjid", "");
		bundle.putString("c_go_title", title);
		bundle.putString("c_go_desc", "");
		bundle.putString("c_go_pic", pic);
		bundle.putString("c_go_price", price);
		bundle.putInt("c_go_payflag", 0);
		bundle.putString("c_go_flag", "0");
		bundle.putString("c_go_form", "");
		bundle.putString("c_go_add", "");
		bundle.putString("c_go_xcs", "");
		bundle.putString("c_go_smurl", "");
		bundle.putString("c_go_dzurl", "");
		bundle.putString("c_go_cynum", cyNum);
		bundle.putString("c_go_tag", tag);
		bundle.putInt("c_go_edit", 2);
		bundle.putInt("c_go_ismj", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void openVideoMake(Pyqmain activity, String id, String title, String price) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, UserVedioMake.class);
		bundle.putString("c_go_url", "");
		bundle.putInt("c_go_sptype", 1);
		bundle.putString("c_go_id", id);
		bundle.putString("c_go_title", title);
		bundle.putLong("c_go_dura", 0L);
		bundle.putString("c_go_spkg", "");
		bundle.putString("c_go_spbb", "");
		bundle.putString("c_go_mburl", "");
		bundle.putString("c_go_mbcmd", "");
		bundle.putString("c_go_pycmd", "");
		bundle.putString("c_go_mbzzfs", "2");
		bundle.putString("c_go_price", price);
		bundle.putInt("c_go_payflag", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Called right after startActivity, so the slide-in animation applies to the transition
		// just started.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	//按模板类型与子类型生成分享文案
	public static String buildShareText(Pyqmain activity, String type, String subType) {
		// The switch on type throws NullPointerException when type is null. subType must be
		// non-null for types 2, 3, 4 and 7, because equalsIgnoreCase is called on it. Unmatched
		// types and subtypes keep this default name or their case's fallback; for example, type
		// "3" with subType "35" stays 请柬.
		String name = "请柬";
		switch (type) {
			case "1":
				name = "结婚请柬";
				break;
			case "2":
				name = subType.equalsIgnoreCase("21") ? "宝宝相册" : "宝宝请柬";
				break;
			case "3":
				if (subType.equalsIgnoreCase("31")) {
					name = "开业请柬";
				} else if (subType.equalsIgnoreCase("32")) {
					name = "乔迁请柬";
				} else if (subType.equalsIgnoreCase("33")) {
					name = "升学请柬";
				} else if (subType.equalsIgnoreCase("37")) {
					name = "生日请柬";
				}
				break;
			case "4":
				name = subType.equalsIgnoreCase("42") ? "情人贺卡"
						: subType.equalsIgnoreCase("43") ? "生日贺卡"
						: subType.equalsIgnoreCase("46") ? "教师贺卡" : "贺卡";
				break;
			case "5":
				name = "相册";
				break;
			case "7":
				name = subType.equalsIgnoreCase("75") ? "招生/招聘"
						: subType.equalsIgnoreCase("79") ? "名片" : "邀请";
				break;
			default:
				break;
		}
		// Example: type "4" with subType "43" picks 生日贺卡, giving 我发现了一个好玩的生日贺卡模板，快来制作吧~.
		return BundleUtils.concat("我发现了一个好玩的", name, "模板，快来制作吧~");
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public final void onCreate(final Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_webview_common);

		// The thread policy only logs disk and network access on this thread. The VM policy kills
		// the process when a leaked SQLite object is detected.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmpolicy);

		// getExtras returns null when the Intent has no extras, and the getInt call below would
		// then throw, so every launcher must supply them.
		Bundle bundle = getIntent().getExtras();//得到传过来的bundle
		entryType = bundle.getInt("c_in_fs");
		tag = bundle.getString("c_in_tag");
		parentTag = bundle.getString("c_in_atag");
		title = bundle.getString("c_in_title");
		glId = bundle.getString("c_in_glid");

		if (((pubapplication) this.getApplication()).isVerified()) {

			if (entryType == 2) {
				String user = ((pubapplication) this.getApplication()).userId;
				if (user.length() > 0) {
					((pubapplication) this.getApplication()).pendingCollIds = "";
					baseUrl = ((pubapplication) this.getApplication()).serverUrl+wascPagePath;
				} else {
					((pubapplication) this.getApplication()).showToast("您还没有登录，请先注册登录才能使用！");
					this.finish();
				}
			} else if (entryType == 4) {
				baseUrl = ((pubapplication) this.getApplication()).serverUrl+glwaListPath;
			} else {
				baseUrl = ((pubapplication) this.getApplication()).serverUrl+wechatMoPath;
			}

			// When the check returns 0, initialisation runs at once. onRequestPermissionsResult
			// runs the same initialisation after a grant for request code 2004.
			if (PickerUtils.checkReadPermission(this) == 0) {
				((pubapplication) getApplication()).initAfterPermission();
			}

			webView = findViewById(R.id.wv_1);
			webView.setVisibility(View.GONE);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportMultipleWindows(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setGeolocationEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			// JsBridge2 is exposed to page scripts under the name app_read_jsdata.
			webView.addJavascriptInterface(new JsBridge2(this), "app_read_jsdata");

			// An empty WebView user agent falls back to the application's default. The wyxokokok
			// marker, the version string and c_app=a plus the app id are then appended.
			String ua = webView.getSettings().getUserAgentString();
			if (ua.length() == 0) {
				ua = ((pubapplication) this.getApplication()).defaultUserAgent;
			}
			ua = ua + " wyxokokok/" + getResources().getString(R.string.wyxplus_version) + ",c_app=a" + getResources().getString(R.string.wyxplus_appid);
			webView.getSettings().setUserAgentString(ua);

			// onCreate already runs on the UI thread, so runOnUiThread executes ActionRunnable
			// mode 1 immediately rather than queueing it.
			runOnUiThread(new ActionRunnable(this, 1));

			if (((pubapplication) this.getApplication()).userId.length() > 0) {
				listLoaded = true;
			}

			Objects.requireNonNull(((pubapplication) this.getApplication()));

			wxApi = WXAPIFactory.createWXAPI(Pyqmain.this, "YOUR_WECHAT_APP_ID");

			clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

			RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.idlay);
			// The overlay is inflated and stretched over the whole root layout, then hidden.
			// setLoadingVisible shows it later.
			this.loadingView = super.getLayoutInflater().inflate(R.layout.view_loading, null);
			rl.addView(this.loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			loadingView.setVisibility(View.GONE);

			TextView idtitle = this.findViewById(R.id.idtitle);
			RelativeLayout leftRl = this.findViewById(R.id.idshare), rightRl = this.findViewById(R.id.idwechat), addRl = this.findViewById(R.id.idaddcc);

			// The test is > 0, not >= 0, so a flag list that begins with |aiwa| leaves the add
			// button hidden.
			if (((pubapplication) this.getApplication()).featureFlags.indexOf("|aiwa|") > 0) {
				addRl.setVisibility(View.VISIBLE);
			} else {
				addRl.setVisibility(View.GONE);
			}

			((ImageView) findViewById(R.id.ic_back)).setOnClickListener(new ClickListenerImpl(this, 0));
			if (entryType == 4) {
				((TextView) findViewById(R.id.glname)).setText(R.string.walb_name);
				((ImageView) findViewById(R.id.ic_sx)).setImageResource(R.drawable.ic_add_36px);
			}

			// Indices 0 to 3 tell ClickListenerImpl which button was pressed.
			leftRl.setOnClickListener(new ClickListenerImpl(this, 1));
			addRl.setOnClickListener(new ClickListenerImpl(this, 2));
			rightRl.setOnClickListener(new ClickListenerImpl(this, 3));

			webView.setWebViewClient(new WebClient(5, this));

			webView.setWebChromeClient(new ChromeClient(4, this));

			// Types 2, 3 and 4 hide the share, add and second buttons. Type 4 then shows the share
			// button again and uses the passed title. Types 2 and 3 both end up with pyq_name,
			// because the else branch runs after type 3's empty title.
			if (entryType == 2 || entryType == 3 || entryType == 4) {
				leftRl.setVisibility(View.INVISIBLE); addRl.setVisibility(View.GONE); rightRl.setVisibility(View.GONE);
				if (entryType == 3){
					idtitle.setText("");
				}
				if (entryType == 4){
					idtitle.setText(title);
					leftRl.setVisibility(View.VISIBLE);
				}else{
					idtitle.setText(getResources().getString(R.string.pyq_name));
				}
			} else if (qtParam.indexOf("c_qt=1") < 0) {
				leftRl.setVisibility(View.INVISIBLE); addRl.setVisibility(View.GONE);
			}

		} else {
			((pubapplication) this.getApplication()).showToast(getResources().getString(R.string.userverify_err_nologin));
			this.finish();
		}

	}

	@Override
	public final void onDestroy() {
		// Recycles the shared bitmap only once and drops the reference. System.gc is just a
		// request to collect.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
			System.gc();
		}
		File delfile = new File(tempFilePath);
		if (delfile.exists()) {
			delfile.delete();
		}
		// Passing true also deletes the WebView's cached disk files, not only memory.
		if (webView != null) { webView.clearCache(true); }
		super.onDestroy();
	}

	@Override
	public final void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResult) {
		super.onRequestPermissionsResult(requestcode, permissions, grantResult);
		// Results for other request codes are handled only by the superclass.
		if (requestcode != 2004) return;
		// An empty result array, as from a cancelled request, is treated the same as a denial.
		if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
			((pubapplication) this.getApplication()).initAfterPermission();
			((pubapplication) this.getApplication()).showDialog(this, getResources().getString(R.string.nrename_wz), "权限授权成功，您可以重新操作试试。");
		} else {
			((pubapplication) this.getApplication()).showDialog(this, getResources().getString(R.string.nrename_wz), getResources().getString(R.string.reupdatename_wz));
		}
	}

	@Override
	public final void onResume() {
		if (((pubapplication) this.getApplication()).userId.length() > 0 && !listLoaded) {
			listLoaded = true;
			loadCurrentPage();
		}//用户登录后只加载一次页面
		// Runs on every resume while pendingCollIds is non-empty, calling the page's changeColl
		// function with the ids in single quotes.
		if (((pubapplication) this.getApplication()).pendingCollIds.length() > 0){
			webView.loadUrl("javascript:changeColl('" + ((pubapplication) this.getApplication()).pendingCollIds + "');");
		}
		super.onResume();
		// Notifies ActivityTracker after the superclass resume, matching the tracker call in
		// onPause.
		ActivityTracker.onPageResume(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		ActivityTracker.onPagePause(this);
	}

	public final Dispatcher callback;

	/**
	 * true shows the overlay at once. false posts ActionRunnable mode 0 one second later on a
	 * Handler bound to the calling thread's Looper, so it must be called from a thread with a
	 * Looper.
	 */
	public final void setLoadingVisible(boolean vis){
		if(vis) loadingView.setVisibility(View.VISIBLE);
		else {
			new Handler().postDelayed(new ActionRunnable(this, 0), 1000);
		}
	}

	public final void loadCurrentPage() {
		// Type 2 signs get_wa_list_, the timestamp, the user id, "a" and the app id. The URL has
		// the form baseUrl?c_app=a<appid>&c_user=<id>&c_sjc=<ts>&c_qt=1&c_ac=<sign>.
		if (entryType == 2) {
			String sjc = JsUtils.timestamp("", new StringBuilder());
			String ac = ActivityTracker.sign("get_wa_list_"+sjc+"_" + ((pubapplication) this.getApplication()).userId + "a" + getResources().getString(R.string.wyxplus_appid));
			webView.loadUrl(baseUrl + "?c_app=a" + getResources().getString(R.string.wyxplus_appid) + "&c_user=" + ((pubapplication) this.getApplication()).userId + "&c_sjc=" + sjc + qtParam + "&c_ac="+ac);
		} else if (entryType == 3) {
			// Type 3 passes "1" so the URL carries c_sou=1. All other types except 2 and 4 pass ""
			// and omit c_sou.
			webView.loadUrl(buildUrl("1"));
		} else if (entryType == 4) {
			//用parentTag对用户tag进行过滤
			String sjc = JsUtils.buildKey(glId, new StringBuilder("get_glwa_list_"));
			// Takes the first pipe-separated tagOptions entry found anywhere inside parentTag. For
			// example, options "a|b" with parentTag "xb" set tag to "b". With no match, tag
			// becomes empty. An empty entry, such as one from a leading pipe, matches every
			// parentTag because indexOf("") is 0.
			if (parentTag.length() > 0){
				String tag1 = "";
				String[] usern = ((pubapplication) this.getApplication()).tagOptions.split("\\|");
				for (String s : usern) {
					if (parentTag.indexOf(s) >= 0) {
						tag1 = s;
						break;
					}
				}
				tag = tag1;
			}
			// Here the key built from glId is part of the path, placed after an underscore, and
			// not a query parameter.
			webView.loadUrl(baseUrl + glId + "_" + sjc + "?c_app=a" + getResources().getString(R.string.wyxplus_appid) + "&c_user=" + ((pubapplication) this.getApplication()).userId + "&c_tag="+ tag+"&c_title="+title);
		} else {
			webView.loadUrl(buildUrl(""));
		}
	}


	/**
	 * User id, name and picture are added only when non-empty. Name and picture are
	 * percent-encoded with Uri.encode, while the id is inserted as-is.
	 */
	public final String buildUrl(String sou) {
		String sjc = JsUtils.timestamp("", new StringBuilder());
		String url1=baseUrl+"?c_ver=2&c_app=a"+getResources().getString(R.string.wyxplus_appid);//在原本的网址上传递更多的参数
		if (sou.length()>0) url1=url1+"&c_sou="+sou;
		if (((pubapplication) this.getApplication()).userId.length() > 0){
			url1 = url1 + "&c_user=" + ((pubapplication) this.getApplication()).userId;//url增加用户ID
		}
		if (((pubapplication) this.getApplication()).userName.length() > 0){
			url1 = url1 + "&c_name=" + Uri.encode(((pubapplication) this.getApplication()).userName);//url增加用户昵称
		}
		if (((pubapplication) this.getApplication()).userPic.length() > 0){
			url1 = url1 + "&c_pic=" + Uri.encode(((pubapplication) this.getApplication()).userPic);//url增加用户头像
		}
		url1=url1 + "&c_sjc=" + sjc + qtParam;
		// Five signatures differ in their inputs. ac depends on the timestamp only, and nac is a
		// fixed string's signature. nbac uses user id and app id, while glac and scac combine
		// timestamp, user id and app id.
		String ac = ActivityTracker.sign("ixvevio_pubdata_" + sjc);
		String nac = ActivityTracker.sign("wyx_dzlist_35");
		String nbac = ActivityTracker.sign("wa_refresh_1_" + ((pubapplication) this.getApplication()).userId + "_a" + getResources().getString(R.string.wyxplus_appid));
		String glac = ActivityTracker.sign("wyx_walb_66" + sjc +((pubapplication) this.getApplication()).userId + "a" + getResources().getString(R.string.wyxplus_appid));
		String scac = ActivityTracker.sign("wyx_dzscids_67" + sjc + ((pubapplication) this.getApplication()).userId + "a" + getResources().getString(R.string.wyxplus_appid));
		return url1 + "&c_ac=" + ac + "&c_ac2=" + nac + "&c_nbac=" + nbac + "&c_glac=" + glac + "&c_scac=" + scac;
	}

}
