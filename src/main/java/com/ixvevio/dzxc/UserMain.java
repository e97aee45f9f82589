/*
 * This activity is the signed-in user's personal center screen. onCreate sends a user with no
 * current account to UserLogin and finishes; otherwise it fetches app settings on a worker thread
 * while the application's c_cur_auyouset flag is 0, wires the buttons, and lets onInit bind the
 * profile, balances and feature entries, whose visibility follows flags on the shared
 * pubapplication object. Almost all state lives on that application object, and onResume reads it
 * again each time to refresh counts, membership text and the result of a pending WeChat bind. Web
 * pages open through callopenweb (webmain) or callopenwebtwo (coopwebmain); both need a network
 * and briefly show the loading overlay through closeloadshowpar. Sharing runs from readsharepub,
 * which builds c_cur_tg_url, to readweixin or readumengshare, which read that URL.
 */
package com.ixvevio.dzxc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.MD5;
import com.ixvevio.dzxc.tools.MMAlert;
import com.ixvevio.dzxc.tools.PullRefreshLayout;
import com.ixvevio.dzxc.tools.WebKDXFOCR;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The deprecation warnings are suppressed for the whole class because it uses the old
 * android.text.ClipboardManager, LayoutParams.FILL_PARENT and setBackgroundDrawable. The class
 * also implements both PullRefreshLayout listener interfaces, so onSnapToTop and the four empty
 * pull callbacks below belong to the pull-to-refresh header.
 */
@SuppressWarnings("deprecation")
public class UserMain extends Activity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener {
	/**
	 * Static, so the flag is shared by every instance of this activity. It is true between the
	 * first and second back press, and the timer scheduled in onKeyDown sets it back to false
	 * after 2000 ms.
	 */
	private static boolean isExit = false;
	/**
	 * Static and read in onKeyDown. While it stays false, every first back press schedules a fresh
	 * reset task. Only the run method of the task field sets it to true.
	 */
	private static boolean hasTask = false;
	ImageView img_userlogo;
	TextView txt_usermain_user, txt_usermain_userid, txt_usermain_areaname, txt_usermain_rsgy, txt_usermain_qbhint,
			txt_usermain_jfcount, txt_usermain_xjcount, txt_usermain_wtcount, txt_usermain_wthint, txt_usermain_hyhint;

	RelativeLayout usermain_RLayout;
	LinearLayout lay_usermain_top, lay_usermain_tz, lay_usermain_bdwx, lay_usermain_wttg;
	ImageView img_username_hypic, img_usermain_tzpic;
	Button btn_usermain_hyfw;

	/**
	 * This WeChat API handle is created in onCreate and used for login-auth requests, mini-program
	 * launches and SDK webpage shares. It stays null if onCreate took the login redirect.
	 */
	private IWXAPI weixin_api;
	Bitmap mBitmap;
	boolean c_tmp_iswebmb_open = true;
	private WebView mFrameWebView = null;
	/**
	 * cur_tmp_returnxml is written from the worker thread in load_Thread. c_cur_tg_url is the
	 * share link built by readsharepub and read by both share paths, so it must be set before
	 * either share method runs.
	 */
	String cur_tmp_returnxml = "", c_cur_tg_url = "", c_cur_weather_ico = "";
	/**
	 * This full-screen loading overlay is inflated from R.layout.loadshow and laid over
	 * usermain_RLayout. closeloadshowpar toggles it around each activity launch.
	 */
	private View loadshowFramelayout = null;
	/**
	 * This request code is handled by the RETURN_PIC_CODE branch of onActivityResult, which reads
	 * a picked image path from the "select_result" extra.
	 */
	private final int RETURN_PIC_CODE = 1000;
	/**
	 * callopenweb uses this request code when its bj argument is 1. On RESULT_OK, onActivityResult
	 * then reloads the user data with readwebuseraddata.
	 */
	private final int RETURN_PAY_CODE = 2000;

	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;

	private TextView mActionText;
	private TextView mTimeText;
	/**
	 * This is true from onSnapToTop until pull_dataloaded runs. It stops a second snap from
	 * starting another cycle while the header is still shown.
	 */
	private boolean mInLoading = false;
	private PullRefreshLayout mPullLayout;
	/**
	 * This Handler runs on the main looper because the field is built when the activity is
	 * constructed. MSG_LOADING only queues MSG_LOADED 100 ms later, and MSG_LOADED hides the
	 * header. A pull therefore shows the header for about 100 ms and reloads no data.
	 */
	private Handler pull_mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				sendEmptyMessageDelayed(MSG_LOADED, 100);
				break;

			case MSG_LOADED:
				pull_dataloaded();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * onCreate sets the window feature before super.onCreate and setContentView, because
	 * requestWindowFeature must be called before any content is added or it throws.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermain);
		// The activity registers itself with the application's activity list, presumably the list
		// exitmain works through when the double back press in onKeyDown exits.
		pubapplication.getInstance().addActivity(this);
		// StrictMode policies are only set on API levels above GINGERBREAD_MR1 (10).
		if (VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// The thread policy only logs. Disk reads, disk writes and network use on this thread
			// are written to the log rather than thrown, and the default network-on-main-thread
			// crash is replaced by this logging policy.
			StrictMode.setThreadPolicy(
					new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
			// Unlike the thread policy, this VM policy kills the process with penaltyDeath when a
			// SQLite object leaks.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
		}

		// With no current user, the screen hands off to UserLogin and finishes, and none of the
		// setup in the else branch runs. Every view field is then still null, which onResume
		// relies on by finishing early in the same case.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent intent = new Intent();
			intent.setClass(UserMain.this, UserLogin.class);
			startActivity(intent);
			this.finish();
		} else {
			if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
				((pubapplication) getApplication()).checktablecolumn();
			}

			// c_cur_auyouset is set to 1 before the thread starts, so reopening this screen does
			// not start a second settings load. load_Thread and load_handler set it back to 0 when
			// there is no network or the parsed settings come back as "@error@", which allows a
			// retry on the next onCreate.
			if (((pubapplication) getApplication()).c_cur_auyouset == 0) {
				// 读取固定数据设置
				((pubapplication) getApplication()).c_cur_auyouset = 1;
				load_Thread(20, 0);
			}

			weixin_api = WXAPIFactory.createWXAPI(UserMain.this, "YOUR_WEIXIN_APP_ID");

			// The overlay starts GONE and is added last to the root layout with both dimensions
			// filling the parent, so it covers the whole screen when shown.
			loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
			usermain_RLayout = (RelativeLayout) findViewById(R.id.usermain_RLayout);
			usermain_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			loadshowFramelayout.setVisibility(View.GONE);

			lay_usermain_top = (LinearLayout) findViewById(R.id.lay_usermain_top);

			// headerHeight is a static field shared by every PullRefreshLayout. It is set before
			// the layout's listeners are attached, and onResume sets it again.
			PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
			mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_uesrmain);
			mPullLayout.setOnActionPullListener(this);
			mPullLayout.setOnPullStateChangeListener(this);

			// These ids come from the framework's android.R namespace inside the pull header. The
			// spinner and arrow are hidden, so the header shows only the two note texts set below.
			View actionView = findViewById(android.R.id.progress);
			actionView.setVisibility(View.GONE);
			View arrow = findViewById(android.R.id.icon);
			arrow.setVisibility(View.GONE);
			mActionText = (TextView) findViewById(R.id.pull_note);
			mTimeText = (TextView) findViewById(R.id.refresh_time);
			mActionText.setText(R.string.note_pull_wyx_a);
			mTimeText.setText(R.string.note_pull_wyx_b);

			// 返回
			final ImageView btn_wode_return = (ImageView) findViewById(R.id.btn_m_usermain_return);
			// The back arrow is hidden but still keeps its click listener, which brings Hlqjmain
			// to the front with REORDER_TO_FRONT instead of creating a new instance.
			btn_wode_return.setVisibility(View.INVISIBLE);
			btn_wode_return.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(UserMain.this, Hlqjmain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			});

			// 设置
			RelativeLayout ray_usermain_set = (RelativeLayout) findViewById(R.id.ray_usermain_set);
			ray_usermain_set.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When no user is signed in, tapping the settings row opens the share menu
					// instead of UserSet.
					if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
						readsharepub();
					} else {
						Intent intent = new Intent();
						intent.setClass(UserMain.this, UserSet.class);
						startActivity(intent);
					}
				}
			});

			// 限时一元数码
			Button btn_usermain_xspys = (Button) findViewById(R.id.btn_usermain_xspys);
			btn_usermain_xspys.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("unchecked")
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(UserMain.this, SPYSCL.class);
					bundle.putString("c_go_url", "");
					bundle.putString("c_go_type", "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			// 分享
			Button btn_usermain_share = (Button) findViewById(R.id.btn_usermain_share);
			btn_usermain_share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					readsharepub();
				}
			});

			// The invite button and the floating rotating badge below run the same logic on
			// c_cur_yhmhd_url. Both are visible only when that URL is longer than one character.
			final Button btn_usermain_yqsdl = (Button) findViewById(R.id.btn_usermain_yqsdl);
			btn_usermain_yqsdl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String tmp_yhmhd_url = "";
					tmp_yhmhd_url = ((pubapplication) getApplication()).c_cur_yhmhd_url;
					// A URL of length 0 or 1 counts as not configured, so the click does nothing.
					if (tmp_yhmhd_url.length() > 1) {
						// indexOf(...) > 0 needs "?login=yes" somewhere after the first character.
						// A URL that asks for login sends a signed-out user to UserLogin instead
						// of the page.
						if (tmp_yhmhd_url.indexOf("?login=yes") > 0 && ((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
							Intent intent = new Intent();
							intent.setClass(UserMain.this, UserLogin.class);
							startActivity(intent);
						} else {
							// The first "c_app=xxx" placeholder found, checked only after index 0,
							// makes replace swap every occurrence for "c_app=a" plus the name_lm
							// string resource.
							if (tmp_yhmhd_url.indexOf("c_app=xxx") > 0) {
								tmp_yhmhd_url = tmp_yhmhd_url.replace("c_app=xxx",
										"c_app=a" + getResources().getString(R.string.name_lm));
							}
							// The user id is appended with no separator. The configured URL must
							// therefore end exactly where the id belongs, for example with
							// "user=", which becomes "user=12345" for user 12345.
							if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
								tmp_yhmhd_url += ((pubapplication) getApplication()).c_pub_cur_user;
							}
							callopenwebtwo(tmp_yhmhd_url);
						}
					}
				}
			});

			final FrameLayout flay_usermain_yqhl = (FrameLayout) findViewById(R.id.flay_usermain_yqhl);
			if (((pubapplication) getApplication()).c_cur_yhmhd_url.length() > 1) {
				btn_usermain_yqsdl.setVisibility(View.VISIBLE);
				flay_usermain_yqhl.setVisibility(View.VISIBLE);
			} else {
				btn_usermain_yqsdl.setVisibility(View.GONE);
				flay_usermain_yqhl.setVisibility(View.GONE);
			}
			ImageView img_usermain_yqhl;
			final ImageView img_usermain_yqhl_close = (ImageView) findViewById(R.id.img_usermain_yqhl_close);
			img_usermain_yqhl_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closing the badge only hides it for this activity instance. It comes back
					// the next time onCreate runs, while c_cur_yhmhd_url is still set.
					flay_usermain_yqhl.setVisibility(View.GONE);
				}
			});
			img_usermain_yqhl = (ImageView) findViewById(R.id.img_usermain_yqhl);
			img_usermain_yqhl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_leftright));
			img_usermain_yqhl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String tmp_yhmhd_url = "";
					tmp_yhmhd_url = ((pubapplication) getApplication()).c_cur_yhmhd_url;
					if (tmp_yhmhd_url.length() > 1) {
						if (tmp_yhmhd_url.indexOf("?login=yes") > 0 && ((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
							Intent intent = new Intent();
							intent.setClass(UserMain.this, UserLogin.class);
							startActivity(intent);
						} else {
							if (tmp_yhmhd_url.indexOf("c_app=xxx") > 0) {
								tmp_yhmhd_url = tmp_yhmhd_url.replace("c_app=xxx",
										"c_app=a" + getResources().getString(R.string.name_lm));
							}
							if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
								tmp_yhmhd_url += ((pubapplication) getApplication()).c_pub_cur_user;
							}
							callopenwebtwo(tmp_yhmhd_url);
						}
					}
				}
			});

			// 咨询QQ、微信
			TextView txt_usermain_hzqq = (TextView) findViewById(R.id.txt_usermain_hzqq);
			// The QQ contact row is shown only when the stored number is longer than one
			// character. Otherwise it is GONE, and the holiday override below changes text nobody
			// can see.
			if (((pubapplication) getApplication()).c_pub_zx_qq.length() > 1) {
				txt_usermain_hzqq.setText(getResources().getString(R.string.pub_lxfsqq) + "："
						+ ((pubapplication) getApplication()).c_pub_zx_qq + " (" + getResources().getString(R.string.pub_djcopy) + ")");
			} else {
				txt_usermain_hzqq.setVisibility(View.GONE);
			}
			txt_usermain_hzqq.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap copies the raw number to the clipboard and then confirms with the app
					// dialog that shows the same number.
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(((pubapplication) getApplication()).c_pub_zx_qq);
					((pubapplication) getApplication()).showpubDialog(UserMain.this,
							getResources().getString(R.string.hint_title) + "：号码已复制到剪切板中",
							"QQ号码：" + ((pubapplication) getApplication()).c_pub_zx_qq);
				}
			});
			TextView txt_usermain_hzwx = (TextView) findViewById(R.id.txt_usermain_hzwx);
			if (((pubapplication) getApplication()).c_pub_zx_wx.length() > 1) {
				txt_usermain_hzwx.setText(getResources().getString(R.string.pub_lxfswx) + "："
						+ ((pubapplication) getApplication()).c_pub_zx_wx + " (" + getResources().getString(R.string.pub_djcopy) + ")");
			} else {
				txt_usermain_hzwx.setVisibility(View.GONE);
			}
			txt_usermain_hzwx.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(((pubapplication) getApplication()).c_pub_zx_wx);
					((pubapplication) getApplication()).showpubDialog(UserMain.this,
							getResources().getString(R.string.hint_title) + "：号码已复制到剪切板中",
							"微信号码：" + ((pubapplication) getApplication()).c_pub_zx_wx);
				}
			});
			// isjiaqi turns on the holiday notice. c_cur_jjr_list is a ";"-separated list of
			// entries, each starting with a four-character year; the text from index 5 on is a
			// comma-separated list of days.
			boolean isjiaqi = false;
			if (((pubapplication) getApplication()).c_cur_jjr_list.length() > 0) {
				// GetNowDate(8) gives the date string compared below. Its format must contain the
				// year followed by "-" for the rewrite at the next step to match.
				String tmppubcurall = ((pubapplication) getApplication()).GetNowDate(8);
				String[] kstjarr = ((pubapplication) getApplication()).c_cur_jjr_list.split(";");
				String s1, s2, s3;
				for (int i = 0; i < kstjarr.length; i++) {
					if (kstjarr[i].length() > 0) {
						s1 = kstjarr[i];
						// s2 skips the first five characters, which are the year and one
						// separator. substring throws if a non-empty entry is shorter than 5
						// characters.
						s2 = s1.substring(5);
						s3 = s1.substring(0, 4);
						// Only an entry whose year appears in today's string is checked. The
						// rewrite drops "year-" and turns the remaining "-" into ".", so a
						// "month-day" tail becomes "month.day". Because tmppubcurall is reassigned
						// here, entries after the first year match are compared against the
						// already rewritten string.
						if (tmppubcurall.indexOf(s3) >= 0) {
							tmppubcurall = tmppubcurall.replace(s3 + "-", "").replace("-", ".");
							// Both sides are wrapped in commas so that only a whole-item match
							// counts. For example, ",1.2,11.2," contains ",1.2," but a bare "1.2"
							// search would also match inside "11.2".
							if (("," + s2 + ",").indexOf("," + tmppubcurall + ",") >= 0) {
								isjiaqi = true;
							}
						}
					}
				}
			}
			// On a listed holiday, both contact rows are replaced with a red notice that staff are
			// off and feedback will be answered.
			if (isjiaqi) {
				txt_usermain_hzqq.setText("温馨提示：节日放假中，人工客服不在线。");
				txt_usermain_hzwx.setText("如有问题可以先提交反馈给我们，值班人员会进行回复处理，谢谢。");
				txt_usermain_hzqq.setTextColor(Color.RED);
				txt_usermain_hzwx.setTextColor(Color.RED);
			}

			// 意见反馈
			Button btn_usermain_yjfk = (Button) findViewById(R.id.btn_usermain_yjfk);
			btn_usermain_yjfk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The overlay is shown, the feedback screen is started, and the overlay is
					// then queued to hide 1000 ms later. This covers the gap until the new
					// activity appears.
					closeloadshowpar(true);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(UserMain.this, UserYjfk.class);
					bundle.putString("c_go_txt", "");
					bundle.putInt("c_go_lm", 0);
					bundle.putString("c_go_url", "");
					intent.putExtras(bundle);
					startActivity(intent);
					closeloadshowpar(false);
				}
			});

			// 风
			((LinearLayout) findViewById(R.id.lay_usermain_feng)).setVisibility(View.GONE);

			// onInit must run after the overlay exists, because several of its listeners call
			// closeloadshowpar.
			onInit();

			if (!(((pubapplication) getApplication()).c_pub_cur_user.length() == 0)) {
				if (((pubapplication) getApplication()).isNetworkAvailable()) {
					// The user record is reloaded here only while c_cur_useradset is 0, and only
					// with a network. Right after that reload, c_pub_user_zxfalg "1" makes the
					// code try userlogout, and the screen finishes if that returns true.
					if (((pubapplication) getApplication()).c_cur_useradset == 0) {
						((pubapplication) getApplication()).readwebuseraddata("18", ((pubapplication) getApplication()).c_pub_cur_user);
						// 读取用户手机是否允许登陆验证
						if (((pubapplication) getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")) {
							if (((pubapplication) getApplication()).userlogout()) {
								this.finish();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * onInit binds the profile header, balance counters, feature entries and bottom bar. Most
	 * entries check c_pub_cur_user when clicked and show the not-logged-in toast when it is empty,
	 * and many rows are shown or hidden by "0"/"1" flags on the application object.
	 */
	private void onInit() {
		img_userlogo = (ImageView) findViewById(R.id.img_usermain_userlogo);
		img_userlogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The avatar opens UserUpdate in mode c_lb 1 with the full profile, including
				// c_rsgy. The name label further down opens the same screen in mode 2 without
				// c_rsgy and without the overlay.
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(UserMain.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
				bundle.putString("c_rsgy", ((pubapplication) getApplication()).c_pub_cur_rsgy);
				bundle.putInt("c_lb", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});
		txt_usermain_user = (TextView) findViewById(R.id.txt_usermain_user);
		txt_usermain_userid = (TextView) findViewById(R.id.txt_usermain_userid);
		txt_usermain_areaname = (TextView) findViewById(R.id.txt_usermain_areaname);
		txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name);
		// The user id label carries a copy hint, and its click listener below copies
		// c_pub_cur_user to the clipboard.
		txt_usermain_userid.setText(
				getResources().getString(R.string.user_id) + "：" + ((pubapplication) getApplication()).c_pub_cur_user + "　(" + getResources().getString(R.string.pub_djcopy) + ")");
		// readmorecitytoone is called with level 3 here and with level 2 in readcurcityweather, so
		// the two screens can show different forms of the same area name.
		txt_usermain_areaname.setText(getResources().getString(R.string.user_area) + "："
				+ ((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname, 3));
		txt_usermain_rsgy = (TextView) findViewById(R.id.txt_usermain_rsgy);
		txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
		txt_usermain_qbhint = (TextView) findViewById(R.id.txt_usermain_qbhint);
		txt_usermain_jfcount = (TextView) findViewById(R.id.txt_usermain_jfcount);
		txt_usermain_jfcount.setTextColor(Color.RED);
		txt_usermain_xjcount = (TextView) findViewById(R.id.txt_usermain_xjcount);
		txt_usermain_xjcount.setTextColor(Color.RED);
		txt_usermain_wtcount = (TextView) findViewById(R.id.txt_usermain_wtcount);
		txt_usermain_wtcount.setTextColor(Color.RED);
		lay_usermain_tz = (LinearLayout) findViewById(R.id.lay_usermain_tz);
		lay_usermain_tz.setVisibility(View.GONE);
		img_usermain_tzpic = (ImageView) findViewById(R.id.img_usermain_tzpic);
		lay_usermain_bdwx = (LinearLayout) findViewById(R.id.lay_usermain_bdwx);
		lay_usermain_bdwx.setVisibility(View.VISIBLE);
		txt_usermain_hyhint = (TextView) findViewById(R.id.txt_usermain_hyhint);
		img_username_hypic = (ImageView) findViewById(R.id.img_username_hypic);
		img_username_hypic.setVisibility(View.GONE);
		// A locally stored avatar path is preferred over the remote picture URL. With neither
		// longer than one character, the layout's default image stays, and no_person_c is the
		// placeholder passed to the loader.
		if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
			ImageManager2.from(this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_locpic, R.drawable.no_person_c, 120,
					120, 0, 2);
		} else {
			if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
				ImageManager2.from(this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_pic, R.drawable.no_person_c, 120,
						120, 0, 2);
			}
		}
		txt_usermain_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserMain.this, UserUpdate.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_userno", ((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
				bundle.putString("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
				bundle.putInt("c_lb", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		txt_usermain_userid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(((pubapplication) getApplication()).c_pub_cur_user);
				((pubapplication) getApplication()).showpubDialog(UserMain.this,
						getResources().getString(R.string.hint_title) + "：会员号已复制到剪切板中",
						"会员号：" + ((pubapplication) getApplication()).c_pub_cur_user);
			}
		});

		// 活动推广入口
		if (!((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("0")) {
			// This promo entry is shown only when c_cur_tz_flag is not "0" and a banner picture is
			// configured. The click listener is attached whenever the flag is not "0", but with no
			// picture the row stays GONE.
			if (((pubapplication) getApplication()).c_cur_tz_pic.length() > 1) {
				ImageManager2.from(this).displayImage(img_usermain_tzpic, ((pubapplication) getApplication()).c_cur_tz_pic, -1, 0, 0, 1, 0);
				lay_usermain_tz.setVisibility(View.VISIBLE);
			}
			lay_usermain_tz.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					// c_cur_tz_flag selects the action: "1" opens the URL in coopwebmain, "4" uses
					// the login/c_app/user-id rewrite also used by the invite button, "2" hands
					// the URL to any viewer, "3" and "6" open the market, and "7" routes to an
					// in-app list. Any other value does nothing.
					if (((pubapplication) getApplication()).c_cur_tz_azurl.length() > 0) {
						if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("1")) {
							callopenwebtwo(((pubapplication) getApplication()).c_cur_tz_azurl);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("4")) {
							String tmp_yhmhd_url = "";
							tmp_yhmhd_url = ((pubapplication) getApplication()).c_cur_tz_azurl;

							if (tmp_yhmhd_url.indexOf("?login=yes") > 0 && ((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
								Intent intent = new Intent();
								intent.setClass(UserMain.this, UserLogin.class);
								startActivity(intent);
							} else {
								if (tmp_yhmhd_url.indexOf("c_app=xxx") > 0) {
									tmp_yhmhd_url = tmp_yhmhd_url.replace("c_app=xxx",
											"c_app=a" + getResources().getString(R.string.name_lm));
								}
								if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
									tmp_yhmhd_url += ((pubapplication) getApplication()).c_pub_cur_user;
								}
								callopenwebtwo(tmp_yhmhd_url);
							}
						} else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("2")) {
							// ACTION_VIEW with no try/catch. A URI that no installed app can
							// handle makes startActivity throw.
							Uri uri = Uri.parse(((pubapplication) getApplication()).c_cur_tz_azurl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							UserMain.this.startActivity(intent);
						} else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("3")) {// 跳转到安卓应用市场
							try {
								// For flag "3" the stored value is a package name, not a URL. It
								// is put into a market "details?id=" link, and a missing market
								// app is caught and reported with a toast.
								Uri uri = Uri.parse("market://details?id=" + ((pubapplication) getApplication()).c_cur_tz_azurl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e) {
								((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
							}
						} else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("6")) {// 本APP应用市场评价
							try {
								// Flag "6" links to this app's own market page using
								// getPackageName.
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception e) {
								((pubapplication) getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
							}
						} else if (((pubapplication) getApplication()).c_cur_tz_flag.equalsIgnoreCase("7")) {
							// For flag "7" the value after "lm=" up to the next "&" picks the
							// target. For example, "...?lm=bbxc&lmid=12" gives c_cur_xx_lx "bbxc"
							// and c_cur_xx_hysj_lx "12". A URL with no "lm=" does nothing.
							if (((pubapplication) getApplication()).c_cur_tz_azurl.indexOf("lm=") >= 0) {
								String c_cur_xx_lx = "";
								c_cur_xx_lx = ((pubapplication) getApplication()).c_cur_tz_azurl
										.substring(((pubapplication) getApplication()).c_cur_tz_azurl.indexOf("lm=") + 3);
								if (c_cur_xx_lx.indexOf("&") >= 0) {
									c_cur_xx_lx = c_cur_xx_lx.substring(0, c_cur_xx_lx.indexOf("&"));
								}

								String c_cur_xx_hysj_lx = "";
								if (((pubapplication) getApplication()).c_cur_tz_azurl.indexOf("lmid=") >= 0) {
									c_cur_xx_hysj_lx = ((pubapplication) getApplication()).c_cur_tz_azurl
											.substring(((pubapplication) getApplication()).c_cur_tz_azurl.indexOf("lmid=") + 5);
									if (c_cur_xx_hysj_lx.indexOf("&") >= 0) {
										c_cur_xx_hysj_lx = c_cur_xx_hysj_lx.substring(0, c_cur_xx_hysj_lx.indexOf("&"));
									}
								}
								// The tag value is read from the separate field c_cur_tz_azurl_c,
								// not from c_cur_tz_azurl.
								String c_cur_xx_atag = "";
								if (((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("tag=") >= 0) {
									c_cur_xx_atag = ((pubapplication) getApplication()).c_cur_tz_azurl_c
											.substring(((pubapplication) getApplication()).c_cur_tz_azurl_c.indexOf("tag=") + 4);
									if (c_cur_xx_atag.indexOf("&") >= 0) {
										c_cur_xx_atag = c_cur_xx_atag.substring(0, c_cur_xx_atag.indexOf("&"));
									}
								}

								Intent intent = null;
								// These six keys all open ListmainHL and differ only in c_in_tag:
								// hlqj maps to "1", bbxc to "2", yqh to "3", dzhk to "4", dzxc to
								// "5" and cydz to "6".
								if (c_cur_xx_lx.equalsIgnoreCase("hlqj") || c_cur_xx_lx.equalsIgnoreCase("bbxc")
										|| c_cur_xx_lx.equalsIgnoreCase("yqh") || c_cur_xx_lx.equalsIgnoreCase("dzhk")
										|| c_cur_xx_lx.equalsIgnoreCase("dzxc") || c_cur_xx_lx.equalsIgnoreCase("cydz")) {
									String c_cur_xx_tag = "1";
									if (c_cur_xx_lx.equalsIgnoreCase("yqh")) {
										c_cur_xx_tag = "3";
									} else if (c_cur_xx_lx.equalsIgnoreCase("bbxc")) {
										c_cur_xx_tag = "2";
									} else if (c_cur_xx_lx.equalsIgnoreCase("dzhk")) {
										c_cur_xx_tag = "4";
									} else if (c_cur_xx_lx.equalsIgnoreCase("dzxc")) {
										c_cur_xx_tag = "5";
									} else if (c_cur_xx_lx.equalsIgnoreCase("cydz")) {
										c_cur_xx_tag = "6";
									}
									intent = new Intent(UserMain.this, ListmainHL.class);
									Bundle bundle = new Bundle();
									bundle.putString("c_in_type", "1");
									bundle.putString("c_in_tag", c_cur_xx_tag);
									bundle.putString("c_in_xl", c_cur_xx_hysj_lx);
									bundle.putString("c_in_soutag", c_cur_xx_atag);
									bundle.putString("c_in_yszt", "0");
									bundle.putInt("c_in_flag", 1);
									intent.putExtras(bundle);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								} else if (c_cur_xx_lx.equalsIgnoreCase("dzsp")) {
									intent = new Intent(UserMain.this, ListmainDZSP.class);
									Bundle bundle = new Bundle();
									bundle.putString("c_in_type", c_cur_xx_hysj_lx);
									bundle.putString("c_in_value", "");
									bundle.putInt("c_in_fs", 1);
									bundle.putInt("c_in_flag", 0);
									intent.putExtras(bundle);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								} else if (c_cur_xx_lx.equalsIgnoreCase("zpcy")) {
									// An empty current web domain falls back to c_pub_webdomain_m.
									// The same fallback is repeated before every URL built from
									// the web domain in this file.
									String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
									if (c_pub_cur_webmain_m.length() == 0) {
										c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
									}
									String murl = c_pub_cur_webmain_m + "/moban/dzsm/tpcysm.php";
									murl += "?c_sort=5&c_app=a" + getResources().getString(R.string.name_lm);
									murl += "&user=" + ((pubapplication) getApplication()).c_pub_cur_user;
									callopenwebtwo(murl);
								} else if (c_cur_xx_lx.equalsIgnoreCase("xcs")) {
									intent = new Intent(UserMain.this, ListmainXCS.class);
									Bundle bundle = new Bundle();
									bundle.putString("c_in_tag", "");
									bundle.putString("c_in_xl", "");
									bundle.putString("c_in_tj", "");
									bundle.putInt("c_in_flag", 0);
									intent.putExtras(bundle);
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(intent);
								} else if (c_cur_xx_lx.equalsIgnoreCase("wxqxcs")) {
									// Each mini-program branch checks that the WeChat package is
									// installed before sending the launch request, and shows a
									// toast otherwise. The three branches differ only in the
									// mini-program id taken from the application.
									if (((pubapplication) getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")) {
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName = ((pubapplication) getApplication()).wx_xcx_xcsid;// 填小程序原始id
										req.path = "/pages/index/index";
										// 拉起小程序页面的可带参路径，不填默认拉起小程序首页(路径与原小程序内一致，即以'&'作为分割符。示例：index&id=21)
										req.miniprogramType = 0;// 可选打开开发版，体验版和正式版 （0-正式，1-开发，2-体验）
										weixin_api.sendReq(req);
									} else {
										((pubapplication) getApplication()).showpubToast("对不起，您手机上没有安装微信，无法打开小程序！");
									}
								} else if (c_cur_xx_lx.equalsIgnoreCase("wxbbxcs")) {
									if (((pubapplication) getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")) {
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName = ((pubapplication) getApplication()).wx_xcx_bbxcsid;// 填小程序原始id
										req.path = "/pages/index/index";
										// 拉起小程序页面的可带参路径，不填默认拉起小程序首页(路径与原小程序内一致，即以'&'作为分割符。示例：index&id=21)
										req.miniprogramType = 0;// 可选打开开发版，体验版和正式版 （0-正式，1-开发，2-体验）
										weixin_api.sendReq(req);
									} else {
										((pubapplication) getApplication()).showpubToast("对不起，您手机上没有安装微信，无法打开小程序！");
									}
								} else if (c_cur_xx_lx.equalsIgnoreCase("wxglxcx")) {
									if (((pubapplication) getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")) {
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName = ((pubapplication) getApplication()).wx_xcx_ysid;// 填小程序原始id
										req.path = "/pages/index/index";
										// 拉起小程序页面的可带参路径，不填默认拉起小程序首页(路径与原小程序内一致，即以'&'作为分割符。示例：index&id=21)
										req.miniprogramType = 0;// 可选打开开发版，体验版和正式版 （0-正式，1-开发，2-体验）
										weixin_api.sendReq(req);
									} else {
										((pubapplication) getApplication()).showpubToast("对不起，您手机上没有安装微信，无法打开小程序！");
									}
								} else if (c_cur_xx_lx.equalsIgnoreCase("qbzx")) {
									// The wallet key "qbzx" opens UserMonery directly, without the
									// language check used by the wallet row.
									intent = new Intent(UserMain.this, UserMonery.class);
									startActivity(intent);
								}
							}
						}
					} else {
						((pubapplication) getApplication()).showpubToast("暂时没有最新活动内容，不能打开！");
					}
				}
			});
		}

		// 广告积分
		Button btn_userfeng_feng = (Button) findViewById(R.id.btn_userfeng_feng);
		btn_userfeng_feng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ad-point history opens UserFeng with mode c_fs 1 and a caption to show above the
				// list.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(UserMain.this, UserFeng.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_id", "");
					bundle.putString("c_title", "以上是我广告积分赚取情况");
					bundle.putString("c_sort", "");
					bundle.putInt("c_fs", 1);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		((LinearLayout) findViewById(R.id.lay_usermain_weixin)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// WeChat login flag "4" only shows a dialog asking the user to follow the
					// official account. Any other value starts the OAuth request.
					if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("4")) {
						String strmes = "亲，请在微信中添加：" + ((pubapplication) getApplication()).c_pub_wx_gzh + " 关注我们的公众号，以后各种通知或奖励等也会通过我们的微信公众号来送达。";
						((pubapplication) getApplication()).showpubDialog(UserMain.this, "" + getResources().getString(R.string.hint_title), strmes);
					} else {
						// The auth request asks for the snsapi_userinfo scope. Setting
						// c_cur_wyxreturn_flag to 2 marks a bind in progress: onResume then waits
						// for c_tmp_login_unionid, and readweixin refuses to share until the flag
						// is 0 again.
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "android_wyx";
						weixin_api.sendReq(req);
						((pubapplication) getApplication()).c_cur_wyxreturn_flag = 2;
					}
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		((LinearLayout) findViewById(R.id.lay_usermain_qbgl)).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// Only language 1 opens the wallet screen and hides its hint. Other languages
					// get a dialog with the cash balance in English, and the arrow below is hidden
					// for them.
					if (((pubapplication) getApplication()).c_cur_language == 1) {
						txt_usermain_qbhint.setVisibility(View.GONE);
						Intent intent = new Intent();
						intent.setClass(UserMain.this, UserMonery.class);
						startActivity(intent);
					} else {
						((pubapplication) getApplication()).showpubDialog(UserMain.this, getResources().getString(R.string.hint_title),
								"Hello, your current available amount is: " + ((pubapplication) getApplication()).c_pub_userxj_count + " RMB");
					}
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		ImageView img_usermain_qbarrow;
		img_usermain_qbarrow = (ImageView) findViewById(R.id.img_usermain_qbarrow);
		if (((pubapplication) getApplication()).c_cur_language != 1) {
			img_usermain_qbarrow.setVisibility(View.GONE);
		}

		// Tapping any counter, or the delegated-promotion row, reloads the user record and copies
		// the three counts and the promotion status into the labels. Status "1" reads as running,
		// and anything else reads as paused.
		txt_usermain_jfcount.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					((pubapplication) getApplication()).readwebuseraddata("18", ((pubapplication) getApplication()).c_pub_cur_user);

					txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
					txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
					txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
					if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")) {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
					} else {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
					}
				}
			}
		});
		txt_usermain_xjcount.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					((pubapplication) getApplication()).readwebuseraddata("18", ((pubapplication) getApplication()).c_pub_cur_user);

					txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
					txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
					txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
					if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")) {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
					} else {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
					}
				}
			}
		});
		lay_usermain_wttg = (LinearLayout) findViewById(R.id.lay_usermain_wttg);
		// txt_usermain_wthint is assigned only here, after the counter listeners above that write
		// to it. Those listeners run only on a click, after onInit has returned, so the field is
		// set by then.
		txt_usermain_wthint = (TextView) findViewById(R.id.txt_usermain_wthint);
		// The delegated-promotion row starts hidden. onResume shows it when c_pub_userwt_count
		// parses to a value above 0.
		lay_usermain_wttg.setVisibility(View.GONE);
		lay_usermain_wttg.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					((pubapplication) getApplication()).readwebuseraddata("18", ((pubapplication) getApplication()).c_pub_cur_user);

					txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
					txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
					txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
					if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")) {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
					} else {
						txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
					}
				}
			}
		});

		((LinearLayout) findViewById(R.id.lay_usermain_myhl)).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainMyList.class);
					Bundle bundle = new Bundle();
					// My-works opens ListmainMyList for the comma-separated category list
					// "1,2,3,4,5,7" of the current user.
					String cur_tmp_in_sort = "1,2,3,4,5,7";
					bundle.putString("c_in_sort", cur_tmp_in_sort);
					bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		LinearLayout lay_usermain_mysp = (LinearLayout) findViewById(R.id.lay_usermain_mysp);
		// Each of these rows is hidden when its c_cur_cjcj_is* flag is exactly "0". Any other
		// value, including empty, shows it.
		if (((pubapplication) getApplication()).c_cur_cjcj_issp.equalsIgnoreCase("0")) {
			lay_usermain_mysp.setVisibility(View.GONE);
		} else {
			lay_usermain_mysp.setVisibility(View.VISIBLE);
		}
		lay_usermain_mysp.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainDZXSPBM.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_mysj = (LinearLayout) findViewById(R.id.lay_usermain_mysj);
		if (((pubapplication) getApplication()).c_cur_cjcj_issj.equalsIgnoreCase("0")) {
			lay_usermain_mysj.setVisibility(View.GONE);
		} else {
			lay_usermain_mysj.setVisibility(View.VISIBLE);
		}
		lay_usermain_mysj.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainMyHB.class);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_mydgxc = (LinearLayout) findViewById(R.id.lay_usermain_mydgxc);
		if (((pubapplication) getApplication()).c_cur_cjcj_isdgxc.equalsIgnoreCase("0")) {
			lay_usermain_mydgxc.setVisibility(View.GONE);
		} else {
			lay_usermain_mydgxc.setVisibility(View.VISIBLE);
		}
		lay_usermain_mydgxc.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainDGXCMy.class);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		((LinearLayout) findViewById(R.id.lay_usermain_mysc)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainCJSC.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_sort", "");
					bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_cydz = (LinearLayout) findViewById(R.id.lay_usermain_cydz);
		if (((pubapplication) getApplication()).c_cur_cjcj_isdz.equalsIgnoreCase("0")) {
			lay_usermain_cydz.setVisibility(View.GONE);
		} else {
			lay_usermain_cydz.setVisibility(View.VISIBLE);
		}
		lay_usermain_cydz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainCJMy.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_sort", "6");
					bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		((LinearLayout) findViewById(R.id.lay_usermain_myyhq)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// Coupons need a bound WeChat unionid. Without one, the code shows a toast and
					// starts the same auth request as the bind row, setting the pending flag to 2.
					if (((pubapplication) getApplication()).c_pub_cur_wxunionid.length() > 0) {
						Intent intent = new Intent();
						intent.setClass(UserMain.this, UserYHQList.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_go_lm", "0");
						bundle.putString("c_go_xl", "");
						bundle.putInt("c_go_fs", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						((pubapplication) getApplication()).showpubToast("对不起，需要先绑定微信！");

						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "android_wyx";
						weixin_api.sendReq(req);
						((pubapplication) getApplication()).c_cur_wyxreturn_flag = 2;
					}
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_myxcs = (LinearLayout) findViewById(R.id.lay_usermain_myxcs);
		if (((pubapplication) getApplication()).c_cur_cjcj_isxcs.equalsIgnoreCase("0")) {
			lay_usermain_myxcs.setVisibility(View.GONE);
		} else {
			lay_usermain_myxcs.setVisibility(View.VISIBLE);
		}
		lay_usermain_myxcs.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(UserMain.this, ListmainXcsList.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_go_isadd", "");
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					// The zoom transition must be set right after startActivity to apply to this
					// launch.
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_dzxc = (LinearLayout) findViewById(R.id.lay_usermain_dzxc);
		lay_usermain_dzxc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "5");
					bundle.putString("c_in_xl", "");
					bundle.putString("c_in_soutag", "");
					bundle.putString("c_in_yszt", "0");
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		LinearLayout lay_usermain_hlqj = (LinearLayout) findViewById(R.id.lay_usermain_hlqj);
		lay_usermain_hlqj.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainCJ.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "28");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_bbqj = (LinearLayout) findViewById(R.id.lay_usermain_bbqj);
		lay_usermain_bbqj.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					Intent intent = new Intent(UserMain.this, ListmainCJ.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "36");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});
		LinearLayout lay_usermain_yjfkgl = (LinearLayout) findViewById(R.id.lay_usermain_yjfkgl);
		lay_usermain_yjfkgl.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// The hash input is "goto_mobadmin_a", the name_lm string, then "_", the user
					// id, "_" and GetNowDate(1). The same GetNowDate(1) value is also sent in
					// plain text as c_acdate, and MD5.lowMD5 turns the string into the c_aac
					// parameter.
					String c_aac = "goto_mobadmin_a" + getResources().getString(R.string.name_lm);
					c_aac += "_" + ((pubapplication) getApplication()).c_pub_cur_user + "_" + ((pubapplication) getApplication()).GetNowDate(1);
					c_aac = MD5.lowMD5(c_aac);

					String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
					if (c_pub_cur_webmain_m.length() == 0) {
						c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
					}
					String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_admin_coop + "chkmg.asp";
					murl += "?c_app=a" + getResources().getString(R.string.name_lm);
					murl += "&c_auser=" + ((pubapplication) getApplication()).c_pub_cur_user;
					murl += "&c_acdate=" + ((pubapplication) getApplication()).GetNowDate(1);
					murl += "&c_aac=" + c_aac;
					callopenweb(murl, 0, 0, "", "", "", 0);
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		// The admin and staff entries (two category lists, feedback management and the album list)
		// are shown only when the current user matches one of the four illegal_*user string
		// resources, compared without regard to case.
		if (((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_auser))
				|| ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_buser))
				|| ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_cuser))
				|| ((pubapplication) getApplication()).c_pub_cur_user.equalsIgnoreCase(getResources().getString(R.string.illegal_duser))) {
			lay_usermain_bbqj.setVisibility(View.VISIBLE);
			lay_usermain_hlqj.setVisibility(View.VISIBLE);
			lay_usermain_yjfkgl.setVisibility(View.VISIBLE);
			lay_usermain_dzxc.setVisibility(View.VISIBLE);
		} else {
			lay_usermain_bbqj.setVisibility(View.GONE);
			lay_usermain_hlqj.setVisibility(View.GONE);
			lay_usermain_yjfkgl.setVisibility(View.GONE);
			lay_usermain_dzxc.setVisibility(View.GONE);
		}

		btn_usermain_hyfw = (Button) findViewById(R.id.btn_usermain_hyfw);
		// The membership-service button needs "|hyfw|" in c_cur_dhcd_flag after index 0. The
		// "|dl|" check further down accepts index 0 too.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|") > 0) {
			btn_usermain_hyfw.setVisibility(View.VISIBLE);
		} else {
			btn_usermain_hyfw.setVisibility(View.GONE);
		}
		btn_usermain_hyfw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// VIP grades "1", "2", "5" and "6" and all other grades build the same URL
					// with c_dj=2 and the grade. The grade value itself tells the page which
					// member is asking.
					if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
						String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if (c_pub_cur_webmain_m.length() == 0) {
							c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
						}
						String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hyfw;
						murl += "?c_fs=1";
						murl += "&c_dj=2";
						murl += "&c_grade=" + ((pubapplication) getApplication()).c_pub_cur_uservip;
						murl += "&c_app=a" + getResources().getString(R.string.name_lm);
						murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
						callopenweb(murl, 0, 0, "", "", "", 0);
					} else {
						String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if (c_pub_cur_webmain_m.length() == 0) {
							c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
						}
						String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hyfw;
						murl += "?c_fs=1";
						murl += "&c_dj=2";
						murl += "&c_grade=" + ((pubapplication) getApplication()).c_pub_cur_uservip;
						murl += "&c_app=a" + getResources().getString(R.string.name_lm);
						murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
						callopenweb(murl, 0, 0, "", "", "", 0);
					}
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		((LinearLayout) findViewById(R.id.lay_username_weather)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				readcurcityweather();
			}
		});
		((LinearLayout) findViewById(R.id.lay_usermain_hy)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent intent = new Intent();
					intent.setClass(UserMain.this, UserLogin.class);
					startActivity(intent);
				} else {
					// The membership row opens a page only when "|hyfw|" is enabled. Grade "5"
					// goes to the c_wyx_help_hyfwb page with c_dj=2, and every other grade goes to
					// c_wyx_help_hyfw without c_dj.
					if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|") > 0) {
						if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")) {
							String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
							if (c_pub_cur_webmain_m.length() == 0) {
								c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
							}
							String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hyfwb;
							murl += "?c_dj=2&c_fs=1";
							murl += "&c_app=a" + getResources().getString(R.string.name_lm);
							murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
							callopenwebtwo(murl);
						} else {
							String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
							if (c_pub_cur_webmain_m.length() == 0) {
								c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
							}
							String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hyfw;
							murl += "?c_fs=1";
							murl += "&c_app=a" + getResources().getString(R.string.name_lm);
							murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
							callopenwebtwo(murl);
						}
					}
				}
			}
		});
		img_username_hypic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (c_pub_cur_webmain_m.length() == 0) {
					c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hhrz;
				murl += "?c_app=a" + getResources().getString(R.string.name_lm);
				murl += "&user=" + ((pubapplication) getApplication()).c_pub_cur_user;
				callopenweb(murl, 0, 0, "", "", "", 0);
			}
		});
		LinearLayout rlay_dlwv = (LinearLayout) findViewById(R.id.rlay_usermain_dlwv);
		// The embedded agent panel is set up only when "|dl|" is in c_cur_dhcd_flag. Otherwise the
		// row is hidden and the WebView is never configured or loaded.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dl|") >= 0) {
			rlay_dlwv.setVisibility(View.VISIBLE);
			WebView show_webdlview = (WebView) findViewById(R.id.show_usermain_dlwv);
			show_webdlview.getSettings().setLoadWithOverviewMode(true);
			show_webdlview.getSettings().setUseWideViewPort(true);
			show_webdlview.getSettings().setUseWideViewPort(true);
			show_webdlview.getSettings().setJavaScriptEnabled(true);
			show_webdlview.getSettings().setAllowFileAccess(true);
			show_webdlview.getSettings().setBuiltInZoomControls(false);
			show_webdlview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

			if (VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
				show_webdlview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}

			// An empty default user agent is replaced by c_moren_webuseragent before the app
			// marker is added.
			String UserAgent = show_webdlview.getSettings().getUserAgentString();
			if (UserAgent.length() == 0) {
				UserAgent = ((pubapplication) getApplication()).c_moren_webuseragent;
			}
			// The marker is appended to the agent string with no separator, made of "wyxokokok/",
			// the version resource and ",c_app=a" with name_lm. The loaded page can read it from
			// the User-Agent header.
			UserAgent = UserAgent + "wyxokokok/" + getResources().getString(R.string.version) + ",c_app=a" + getResources().getString(R.string.name_lm)
					+ "";
			show_webdlview.getSettings().setUserAgentString(UserAgent);

			// c_sign is the lower-case MD5 of "wyx_dltc_", the user grade, "a", name_lm and the
			// user id. Of the query values, only the name and picture are URL-encoded with
			// Uri.encode.
			String c_aac = "wyx_dltc_" + ((pubapplication) getApplication()).c_pub_cur_usergrade;
			c_aac += "a" + getResources().getString(R.string.name_lm);
			c_aac += "" + ((pubapplication) getApplication()).c_pub_cur_user;
			c_aac = MD5.lowMD5(c_aac);

			String murl;
			String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
			if (c_pub_cur_webmain_m.length() == 0) {
				c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_mpmob_dltc;
			murl += "?c_app=a" + getResources().getString(R.string.name_lm);
			murl += "&c_isdl=" + ((pubapplication) getApplication()).c_pub_cur_usergrade;
			murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
			murl += "&c_name=" + Uri.encode(((pubapplication) getApplication()).c_pub_cur_name);
			murl += "&c_pic=" + Uri.encode(((pubapplication) getApplication()).c_pub_cur_pic);
			murl += "&c_sign=" + c_aac;
			show_webdlview.loadUrl(murl);

			show_webdlview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true for every URL means the WebView never navigates by itself.
					// Empty or about:blank URLs are dropped, two help links are mapped to native
					// actions, and every other link is ignored.
					if (url == null || url.length() == 0 || url.equalsIgnoreCase("about:blank")) {
						return true;
					}
					// The partner-certification link builds a new URL signed the same way as the
					// panel, but with the prefix "wyx_dl_" instead of "wyx_dltc_", and opens it in
					// coopwebmain.
					if (url.indexOf("/help/wyx_lchelp.asp?fs=to_hzdl") >= 0) {
						String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if (c_pub_cur_webmain_m.length() == 0) {
							c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
						}
						String c_aac = "wyx_dl_" + ((pubapplication) getApplication()).c_pub_cur_usergrade;
						c_aac += "a" + getResources().getString(R.string.name_lm);
						c_aac += "" + ((pubapplication) getApplication()).c_pub_cur_user;
						c_aac = MD5.lowMD5(c_aac);

						String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hhrz;
						murl += "?c_app=a" + getResources().getString(R.string.name_lm);
						murl += "&isdl=" + ((pubapplication) getApplication()).c_pub_cur_usergrade;
						murl += "&user=" + ((pubapplication) getApplication()).c_pub_cur_user;
						murl += "&sign=" + c_aac;
						callopenwebtwo(murl);
					} else if (url.indexOf("/help/wyx_lchelp.asp?fs=to_dltg") >= 0) {
						Intent intent = new Intent();
						intent.setClass(UserMain.this, ListmainDLTG.class);
						startActivity(intent);
					}
					return true;
				}
			});

			// 处理alert消息框
			show_webdlview.setWebChromeClient(new WebChromeClient() {
				// A page alert is shown as a dialog that cannot be cancelled. The only way out is
				// OK, which calls result.confirm, so the page's JavaScript waiting on the alert is
				// always released.
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					new AlertDialog.Builder(UserMain.this).setTitle(R.string.hint_title).setMessage(message)
							.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
					// Returning true tells the WebView the alert was handled, so it does not show
					// its own dialog as well.
					return true;
				}
			});
		} else {
			rlay_dlwv.setVisibility(View.GONE);
		}

		// 底部主页
		LinearLayout lay_usermain_foot_main = (LinearLayout) findViewById(R.id.lay_usermain_foot_main);
		lay_usermain_foot_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserMain.this, Hlqjmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		LinearLayout lay_usermain_foot_xc = (LinearLayout) findViewById(R.id.lay_usermain_foot_xc);
		lay_usermain_foot_xc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserMain.this, ListmainHL.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "1");
				bundle.putString("c_in_tag", "5");
				bundle.putString("c_in_xl", "");
				bundle.putString("c_in_soutag", "");
				bundle.putString("c_in_yszt", "0");
				bundle.putInt("c_in_flag", 1);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		LinearLayout lay_usermain_foot_sj = (LinearLayout) findViewById(R.id.lay_usermain_foot_sj);
		if (((pubapplication) getApplication()).c_cur_cjcj_issj.equalsIgnoreCase("0")) {
			lay_usermain_foot_sj.setVisibility(View.GONE);
		} else {
			lay_usermain_foot_sj.setVisibility(View.VISIBLE);
		}
		lay_usermain_foot_sj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 取出配置菜单中各项"_"之后的编号，用逗号连接
				String tmppubcurall_xluid = "";
				// The category ids are built from c_wcj_sortmenu_tpsj, a "|"-separated menu. For
				// example, "a_3|b_7" gives "3,7". An entry with no "_" is used whole, because
				// indexOf returns -1 and the substring then starts at 0.
				if (((pubapplication) getApplication()).c_wcj_sortmenu_tpsj.indexOf("_") > 0) {
					// split takes a regular expression, so the pipe has to be escaped. An
					// unescaped "|" would split between every character.
					String[] tmp_wcj_sortmenu_tpsj = ((pubapplication) getApplication()).c_wcj_sortmenu_tpsj.split("\\|");
					for (int i = 0; i < tmp_wcj_sortmenu_tpsj.length; i++) {
						if (tmp_wcj_sortmenu_tpsj[i].length() > 0) {
							if (tmppubcurall_xluid.length() == 0) {
								tmppubcurall_xluid = tmp_wcj_sortmenu_tpsj[i].substring(tmp_wcj_sortmenu_tpsj[i].indexOf("_") + 1);
							} else {
								tmppubcurall_xluid += "," + tmp_wcj_sortmenu_tpsj[i].substring(tmp_wcj_sortmenu_tpsj[i].indexOf("_") + 1);
							}
						}
					}
				}

				Intent intent = new Intent(UserMain.this, ListmainQY.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_tag", "8");
				bundle.putString("c_in_soutag", "");
				bundle.putString("c_in_xl", tmppubcurall_xluid);
				bundle.putString("c_in_yszt", "0");
				bundle.putInt("c_in_flag", 0);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		LinearLayout lay_usermain_foot_xcs = (LinearLayout) findViewById(R.id.lay_usermain_foot_xcs);
		if (((pubapplication) getApplication()).c_cur_cjcj_isxcs.equalsIgnoreCase("0")) {
			lay_usermain_foot_xcs.setVisibility(View.GONE);
		} else {
			lay_usermain_foot_xcs.setVisibility(View.VISIBLE);
		}
		lay_usermain_foot_xcs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserMain.this, ListmainXCS.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_tag", "");
				bundle.putString("c_in_xl", "");
				bundle.putString("c_in_tj", "");
				bundle.putInt("c_in_flag", 0);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		// c_pub_hbhint_flag "0" hides the whole wallet block, "3" and "1" hide only its hint text,
		// and any other value keeps both visible.
		if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0")
				|| ((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("3")) {
			final LinearLayout layall_usermain_qbgl = (LinearLayout) findViewById(R.id.layall_usermain_qbgl);
			if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("0")) {
				layall_usermain_qbgl.setVisibility(View.GONE);
			} else {
				txt_usermain_qbhint.setVisibility(View.GONE);
			}
		} else {
			if (((pubapplication) getApplication()).c_pub_hbhint_flag.equalsIgnoreCase("1")) {
				txt_usermain_qbhint.setVisibility(View.GONE);
			}
		}

		// 会员中心业务
		LinearLayout layall_usermain_hyzq = (LinearLayout) findViewById(R.id.layall_usermain_hyzq);
		// The member zone block is shown only when c_cur_cjcj_ishyzq is exactly "1", unlike the
		// rows above, which are hidden only on "0".
		if (((pubapplication) getApplication()).c_cur_cjcj_ishyzq.equalsIgnoreCase("1")) {
			layall_usermain_hyzq.setVisibility(View.VISIBLE);
		} else {
			layall_usermain_hyzq.setVisibility(View.GONE);
		}
		((LinearLayout) findViewById(R.id.lay_usermain_hyzq)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					// Grades "1", "2", "5" and "6" enter the member zone list. Any other grade
					// gets a dialog whose upgrade button opens the membership-service page.
					if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")
							|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
						Intent intent = new Intent(UserMain.this, ListmainZX.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_in_type", "1");
						bundle.putString("c_in_tag", "");
						bundle.putString("c_in_xl", "");
						bundle.putString("c_in_zx", "2");
						bundle.putInt("c_in_flag", 1);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Dialog dialog = new AlertDialog.Builder(UserMain.this)
								.setTitle(getResources().getString(R.string.hint_title))
								.setMessage("对不起，当前栏目必须是普通会员才能进入。升级普通会员后即可进入，然后选择合适的请柬或相册模板，创建制作即可分享。")
								.setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										String c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
										if (c_pub_cur_webmain_m.length() == 0) {
											c_pub_cur_webmain_m = ((pubapplication) getApplication()).c_pub_webdomain_m;
										}
										String murl = c_pub_cur_webmain_m + ((pubapplication) getApplication()).c_wyx_help_hyfw;
										murl += "?c_fs=1";
										murl += "&c_dj=2";
										murl += "&c_grade=" + ((pubapplication) getApplication()).c_pub_cur_uservip;
										murl += "&c_app=a" + getResources().getString(R.string.name_lm);
										murl += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
										callopenweb(murl, 0, 0, "", "", "", 0);
									}
								}).setNegativeButton("关闭窗体", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).create();
						// Touches outside the dialog do not close it. Only its two buttons do, and
						// "close" has an empty handler, so pressing it only dismisses.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}
				} else {
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
			}
		});

		// 未开放微信登录或已绑定微信时隐藏绑定入口
		if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")
				|| ((pubapplication) getApplication()).c_pub_cur_wxopenid.length() > 0
				|| ((pubapplication) getApplication()).c_pub_cur_wxunionid.length() > 0) {
			// The bind-WeChat row is hidden when WeChat login is turned off ("0") or the user
			// already has an openid or unionid. onResume also hides it after a bind completes.
			lay_usermain_bdwx.setVisibility(View.GONE);
		}
	}

	/**
	 * readsharepub builds the share link and opens a three-item chooser. Items 0 and 1 go to
	 * readweixin as WeChat chat or Moments, item 2 goes to readumengshare, and any other result
	 * does nothing.
	 */
	@SuppressWarnings("unchecked")
	private void readsharepub() {
		c_cur_tg_url = ((pubapplication) getApplication()).c_cur_down_domain + ((pubapplication) getApplication()).c_web_tmp_url;
		c_cur_tg_url += "?c_app=a" + getResources().getString(R.string.name_lm);
		// The user id is added to the link only for users whose grade is not "0". Other users
		// share the plain app link.
		if (!((pubapplication) getApplication()).c_pub_cur_usergrade.equalsIgnoreCase("0")) {
			c_cur_tg_url += "&c_user=" + ((pubapplication) getApplication()).c_pub_cur_user;
		}

		MMAlert.showAlert(UserMain.this, getString(R.string.send_share), getResources().getStringArray(R.array.send_share_item3), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0 || whichButton == 1) {
							readweixin(whichButton);
						} else if (whichButton == 2) {
							readumengshare();
						}
					}
				});
	}

	/**
	 * readweixin picks the WeChat share path in order. It stops if WeChat sharing is off, WeChat
	 * is not installed, or an auth request is still pending (c_cur_wyxreturn_flag not 0).
	 * Otherwise c_pub_wxfxfs_flag "0" uses the SDK, "1" uses system share intents, and any other
	 * value copies the text and opens WeChat.
	 */
	private void readweixin(int whichButton) {
		String fileName = "";
		if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")) {
			((pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");
		} else {
			if (((pubapplication) getApplication()).checkApkExist(UserMain.this, "com.tencent.mm")) {

				if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 0) {
					if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = c_cur_tg_url;
						WXMediaMessage msg = new WXMediaMessage(webpage);
						msg.title = "精美的制作相册推荐";// 这里是标题
						msg.description = "是一款既傻瓜又专业的能自己制作电子请柬相册制作的APP应用！";
						// The 96-pixel icon is turned into thumbData with bmpToByteArray. The SDK
						// path always shares c_cur_tg_url as a webpage card with a fixed title and
						// description.
						Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_96);
						msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(thumb, true, 0, 90);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage");
						req.message = msg;
						// whichButton 0 sends to a chat and any other value sends to Moments. The
						// progress_wait dialog below then shows for 2000 ms.
						if (whichButton == 0) {
							req.scene = SendMessageToWX.Req.WXSceneSession;// 设置发送给朋友
						} else {
							req.scene = SendMessageToWX.Req.WXSceneTimeline;// 设置发送到朋友圈
						}
						weixin_api.sendReq(req);

						((pubapplication) getApplication()).progress_wait(UserMain.this, 2000, R.string.wait_message);
					} else if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")) {
						((pubapplication) getApplication()).showpubToast("正在调用微信分享，请稍等...");
						// For a chat, plain text with the link is sent straight to WeChat's share
						// activity. Any failure, such as that activity being missing, is caught
						// and reported with a toast.
						if (whichButton == 0) {
							try {
								Intent wechatIntent = new Intent(Intent.ACTION_SEND);
								wechatIntent.setType("text/plain");
								wechatIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
								wechatIntent.setAction(Intent.ACTION_SEND);
								wechatIntent.setType("text/plain");
								wechatIntent.putExtra(Intent.EXTRA_TEXT,
										"是一款既傻瓜又专业的能自己制作电子请柬相册制作的APP应用！\n" + c_cur_tg_url);
								startActivity(wechatIntent);
							} catch (Exception e) {
								((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");
							}
						} else {
							// For Moments an image is required. The code decodes the local avatar
							// at 80x80, or else the cached copy of the remote avatar, and falls
							// back to the app icon when neither decodes.
							Bitmap mWxShareBmp = null;
							if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 0) {
								mWxShareBmp = ((pubapplication) getApplication()).PicdecodeFile_2(
										((pubapplication) getApplication()).c_pub_cur_locpic, 80, 80);
							} else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 0) {
								// An exception from getImageURI leaves fileName as the empty
								// string, which PicdecodeFile_2 then receives.
								try {
									fileName = ((pubapplication) getApplication()).getImageURI(
											((pubapplication) getApplication()).c_pub_cur_pic, "");
								} catch (Exception e) {
								}
								mWxShareBmp = ((pubapplication) getApplication()).PicdecodeFile_2(fileName, 80, 80);
							}

							Uri uri = null;
							Intent wechatIntent = new Intent(Intent.ACTION_SEND);
							try {
								if (mWxShareBmp != null) {
									// The bitmap is written into the shared image store with
									// insertImage, and the returned content URI becomes
									// EXTRA_STREAM. Each Moments share adds a new image to the
									// gallery.
									uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mWxShareBmp, null, null));
								} else {
									mWxShareBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
									uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mWxShareBmp, null, null));
								}
								wechatIntent.setComponent(
										new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
								wechatIntent.setAction(Intent.ACTION_SEND);
								wechatIntent.setType("image/*");
								// The read-URI grant lets WeChat open the content URI, and
								// NEW_TASK starts it in its own task.
								wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
								wechatIntent.putExtra("Kdescription",
										"是一款既傻瓜又专业的能自己制作电子请柬相册制作的APP应用！\n" + c_cur_tg_url);
								wechatIntent.putExtra(Intent.EXTRA_STREAM, uri);
								startActivity(wechatIntent);
							} catch (Exception e) {
								((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");
							}
						}
					} else {
						// The fallback copies the text with the link, shows three manual steps,
						// and offers to launch WeChat's main screen.
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						String ts = "是一款既傻瓜又专业的能自己制作电子请柬相册制作的APP应用！\n\n" + c_cur_tg_url;
						cmb.setText(ts);

						AlertDialog queryRecoveryJobIDDialog = new AlertDialog.Builder(UserMain.this).setTitle("复制分享")
								.setMessage("1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可")
								.setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											Intent intentwx1 = new Intent();
											ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
											intentwx1.setAction(Intent.ACTION_MAIN);
											intentwx1.addCategory(Intent.CATEGORY_LAUNCHER);
											intentwx1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intentwx1.setComponent(cmp);
											startActivity(intentwx1);
										} catch (Exception e) {
											((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");
										}
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
						queryRecoveryJobIDDialog.show();
					}

				} else {
					((pubapplication) getApplication()).showpubToast("当前微信还在处理中，请稍后再转发分享！");
				}

			} else {
				((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
			}
		}
	}

	/**
	 * This Umeng listener only shows a toast for success, failure or cancel, and does nothing when
	 * a share starts. The result reaches it through UMShareAPI.onActivityResult in
	 * onActivityResult.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {// 分享开始的回调
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			((pubapplication) getApplication()).showpubToast("分享失败！您手机上可能没有安装，无法分享。");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			((pubapplication) getApplication()).showpubToast("分享取消");
		}
	};

	/**
	 * readumengshare shares c_cur_tg_url as a web card titled with ixvevio_apptext, with the
	 * 96-pixel icon as thumbnail. The panel lists only Sina Weibo, QQ and Qzone.
	 */
	private void readumengshare() {
		String ts = getResources().getString(R.string.ixvevio_apptext);
		String mMessage = "欢迎你进来看看，分享我们的喜悦！查看地址：" + c_cur_tg_url;
		String mWebUrl = c_cur_tg_url;

		UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon_96));
		UMWeb web = new UMWeb(mWebUrl);
		web.setTitle(ts);// 标题
		web.setThumb(image); // 缩略图
		web.setDescription(mMessage);// 描述
		// withText and withMedia are each called twice. The web card, passed last, is the media
		// set on the action when the panel opens.
		new ShareAction(this).withText(ts).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.withMedia(image).withText(ts).withMedia(web).setCallback(umShareListener).open();
	}

	/**
	 * The weather page needs a located area code. The share title and text use the level-2 city
	 * name, or the full area name when that comes back empty.
	 */
	private void readcurcityweather() {
		if (((pubapplication) getApplication()).c_pub_cur_area.length() > 0) {
			String tmp_url = ((pubapplication) getApplication()).c_pub_gl_domainau + "/city/weather.asp?areano="
					+ ((pubapplication) getApplication()).c_pub_cur_area;
			String tmp_citystr = ((pubapplication) getApplication())
					.readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname, 2);
			if (tmp_citystr.length() == 0) {
				tmp_citystr = ((pubapplication) getApplication()).c_pub_cur_areaname;
			}
			// The weather page opens with share type 1 and shares its own URL. Its title and text
			// get a seven-day-forecast and weekly-index phrase added after the city name.
			callopenweb(tmp_url, 0, 1, tmp_url, tmp_citystr + "7天天气预报", tmp_citystr + "最近一周天气预报、生活指数、穿衣指数...", 0);
		} else {
			((pubapplication) getApplication()).showpubToast("无法定位当前城市，不能查看一周天气！");
		}
	}

	/**
	 * callopenweb opens a URL in webmain. scrollbar becomes c_zoom, ico becomes c_share, and tu,
	 * ms and mc are the share URL, title and text. bj 1 waits for a result under RETURN_PAY_CODE;
	 * every call in this file passes 0.
	 */
	private void callopenweb(String murl, int scrollbar, int ico, String tu, String ms, String mc, int bj) {
		// The network check runs before the overlay is shown, so an offline tap only shows a toast
		// and leaves the overlay hidden.
		if (!((pubapplication) getApplication()).isNetworkAvailable()) {// 测试有没有联网
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		closeloadshowpar(true);
		Intent intent = new Intent();
		intent.setClass(UserMain.this, webmain.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_zoom", scrollbar); // 网页是否自动缩放
		bundle.putInt("c_share", ico); // 分享类型
		bundle.putString("c_cur_url", murl);
		bundle.putString("c_share_url", tu);
		bundle.putString("c_share_name", ms);
		bundle.putString("c_share_text", mc);
		intent.putExtras(bundle);
		if (bj == 1) {
			startActivityForResult(intent, RETURN_PAY_CODE);
		} else {
			startActivity(intent);
		}

		// The overlay hides after a 1000 ms delay, not right away, so it stays up while the next
		// activity appears.
		closeloadshowpar(false);
	}

	/**
	 * callopenwebtwo opens a URL in coopwebmain. Every user and share field is passed empty, with
	 * grade "0" and share off, so any user id must already be in the URL, as the callers above add
	 * it.
	 */
	private void callopenwebtwo(String murl) {
		if (!((pubapplication) getApplication()).isNetworkAvailable()) {// 测试有没有联网
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		closeloadshowpar(true);
		Intent intent = new Intent();
		intent.setClass(UserMain.this, coopwebmain.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_cur_url", murl);
		bundle.putString("c_cur_user", "");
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
		startActivity(intent);

		closeloadshowpar(false);
	}

	/**
	 * load_Thread runs the settings fetch off the main thread. tmp_lb becomes the message code,
	 * and only 20 carries data. cur_flag 1 also shows the overlay, which nothing in this class
	 * hides after the load.
	 */
	private void load_Thread(final int tmp_lb, final int cur_flag) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			cur_tmp_returnxml = "";

			if (cur_flag == 1) {
				closeloadshowpar(true);
			}
			// 读取固定设置线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker prepares a Looper for itself, presumably because code called on
					// it may create a Handler or toast, which needs a Looper on that thread.
					Looper.prepare();

					Message msg = new Message();
					msg.what = tmp_lb;
					if (msg.what == 20) {
						Bundle data = new Bundle();
						// The settings are fetched up to twice. A second attempt happens only when
						// the first returns an empty string.
						cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
						if (cur_tmp_returnxml.length() < 1) {
							cur_tmp_returnxml = ((pubapplication) getApplication()).readwebauyousetdata();
						}
						data.putString("msg_a", cur_tmp_returnxml);
						msg.setData(data);
					}
					// The raw text is passed to the main thread through load_handler, so parsing
					// and field updates happen on the main thread.
					load_handler.sendMessage(msg);

					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		} else {
			// Without a network, tmp_lb 20 sets the load guard back to 0 so the next onCreate
			// tries again.
			if (tmp_lb == 20) {
				((pubapplication) getApplication()).c_cur_auyouset = 0;
			}
			((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/**
	 * load_handler is created with the activity on the main looper. Code 20 parses the fetched
	 * settings, and code 11, sent from onResume, shows the WeChat bind success dialog.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				String returnString_a = msg.getData().getString("msg_a");
				String c_cur_auyousetcol = "@error@";
				// readwebauyousetdatatoxml returns "@error@" for unusable content. That sets
				// c_cur_auyouset back to 0, so the fetch runs again the next time onCreate runs.
				c_cur_auyousetcol = ((pubapplication) getApplication()).readwebauyousetdatatoxml(returnString_a);
				if (c_cur_auyousetcol.equalsIgnoreCase("@error@")) { // 无效地址
					((pubapplication) getApplication()).c_cur_auyouset = 0;
				}
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					((pubapplication) getApplication()).c_pub_cur_xxtsflag.equalsIgnoreCase("1");
				}

				break;
			case 11:
				((pubapplication) getApplication()).showpubDialog(UserMain.this, getResources().getString(R.string.hint_title),
						"微信授权绑定成功！请在微信中关注“" + ((pubapplication) getApplication()).c_pub_wx_gzhname + "”公众号："
								+ ((pubapplication) getApplication()).c_pub_wx_gzh + "，点击个人中心进入即可完成全部绑定。");
				break;
			}
		}
	};

	/**
	 * true shows the overlay at once. false hides it 1000 ms later through a Handler made on the
	 * calling thread, so this must be called from a thread with a Looper, here the main thread.
	 */
	private void closeloadshowpar(final boolean cur_flag) {
		if (cur_flag == true) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A picked image's path is read from the first entry of "select_result" and loaded as
		// bytes, then passed with the iflytek_id and iflytek_key string resources to the
		// WebKDXFOCR OCR helper. An empty list shows an image-load error toast.
		case RETURN_PIC_CODE:
			// 选择照片的返回
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
				String fileName = mSelectPath.size() > 0 ? mSelectPath.get(0) : null; // 图片地址
				if (fileName != null) {
					Uri cur_uri = ((pubapplication) getApplication()).getImageContentUri(this, fileName);

					// 调用科大讯飞识别接口
					String userfilepath = "";
					// PicUritoBytes gets the arguments 100 and 1 along with the content URI found
					// for the path.
					byte[] myfileofimg = ((pubapplication) getApplication()).PicUritoBytes(cur_uri, 100, 1);
					WebKDXFOCR.kdxfocrmain(userfilepath, myfileofimg, getResources().getString(R.string.iflytek_id),
							getResources().getString(R.string.iflytek_key));
				} else {
					((pubapplication) getApplication()).showpubToast("图片加载错误!");
				}
			}
			break;
		// After webmain returns RESULT_OK, the user record is reloaded so the balances are current
		// when onResume redraws them.
		case RETURN_PAY_CODE:
			if (resultCode == Activity.RESULT_OK) {
				((pubapplication) getApplication()).readwebuseraddata("18", ((pubapplication) getApplication()).c_pub_cur_user);
			}
			break;
		}

		// The Umeng share API gets every result after super, so its share callbacks fire even for
		// request codes this class does not handle.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * tExit schedules the reset after each first back press. The task field's run method is the
	 * only code that sets hasTask to true.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	protected void onDestroy() {
		if (img_userlogo != null) {
			img_userlogo.setBackgroundDrawable(null);
			img_userlogo = null;
		}
		// mBitmap is recycled only if it is set and not yet recycled, and the reference is
		// cleared. The explicit System.gc is only a hint to the runtime.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics gets a pause here after super.onPause, and a resume at the end of
		// onResume, so each session on this screen is timed.
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// The static header height is set again on every resume, because it is shared by every
		// PullRefreshLayout and other screens may have changed it.
		PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);

		// With no current user, the screen finishes and skips the refresh. This also covers the
		// case where onCreate redirected to login and left every view field null.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			this.finish();
		} else {
			if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
				ImageManager2.from(this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_locpic, R.drawable.no_person_c,
						120, 120, 0, 2);
			} else {
				if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 1) {
					ImageManager2.from(this).displayImage(img_userlogo, ((pubapplication) getApplication()).c_pub_cur_pic, R.drawable.no_person_c,
							120, 120, 0, 2);
				}
			}
			txt_usermain_user.setText(((pubapplication) getApplication()).c_pub_cur_name);
			txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
			txt_usermain_jfcount.setText(((pubapplication) getApplication()).c_pub_userjf_count);
			txt_usermain_xjcount.setText(((pubapplication) getApplication()).c_pub_userxj_count);
			txt_usermain_wtcount.setText(((pubapplication) getApplication()).c_pub_userwt_count);
			if (((pubapplication) getApplication()).c_pub_userwt_tgzt.equalsIgnoreCase("1")) {
				txt_usermain_wthint.setText("当前委托推广剩余展示数 (投放中)");
			} else {
				txt_usermain_wthint.setText("当前委托推广剩余展示数 (已暂停)");
			}
			// The delegated-promotion row is shown only when the remaining count parses to more
			// than 0. Float.valueOf throws on text that is not a number, such as an empty string.
			if (Float.valueOf(((pubapplication) getApplication()).c_pub_userwt_count) > 0) {
				lay_usermain_wttg.setVisibility(View.VISIBLE);
			} else {
				lay_usermain_wttg.setVisibility(View.GONE);
			}
			if (((pubapplication) getApplication()).c_pub_cur_areaname.length() > 1) {
				txt_usermain_areaname.setText(getResources().getString(R.string.user_area) + "："
						+ ((pubapplication) getApplication()).readmorecitytoone(((pubapplication) getApplication()).c_pub_cur_areaname, 3));
			}

			// tmp_hyhint is the grade label, tmp_hy is the status line built from it, and myhydate
			// holds the expiry value from DateTimeAdd. The -100 default marks that no expiry was
			// computed.
			String tmp_hy = "", tmp_hyhint = "默认", myhymode = "", last_13date = "";
			double myhydate = -100;
			// Grades "1", "2" and "6" are labelled with user_viphy, grades "4" and "5" with
			// user_pthy, and everything else with user_mfhy. A viptime equal to the lifetime
			// sentinel in the code adds the lifetime prefix to the label.
			if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
				myhymode = getResources().getString(R.string.user_viphy);
				btn_usermain_hyfw.setText(getResources().getString(R.string.user_hysm));
				if (((pubapplication) getApplication()).c_pub_cur_viptime.equalsIgnoreCase("2099-12-31")) {
					myhymode = "终身" + getResources().getString(R.string.user_viphy);
					txt_usermain_hyhint.setText(myhymode);
				} else {
					txt_usermain_hyhint.setText(getResources().getString(R.string.user_viphy));
				}
				tmp_hyhint = myhymode;
			} else if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("4")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")) {
				myhymode = getResources().getString(R.string.user_pthy);
				btn_usermain_hyfw.setText(getResources().getString(R.string.user_hysm));
				if (((pubapplication) getApplication()).c_pub_cur_viptime.equalsIgnoreCase("2099-12-31")) {
					myhymode = "终身" + getResources().getString(R.string.user_pthy);
					txt_usermain_hyhint.setText(myhymode);
				} else {
					txt_usermain_hyhint.setText(getResources().getString(R.string.user_pthy));
				}
				tmp_hyhint = myhymode;
			} else {
				tmp_hyhint = getResources().getString(R.string.user_mfhy);
				txt_usermain_hyhint.setText(tmp_hyhint);
			}

			// 判断会员到期日期
			if ((((pubapplication) getApplication()).c_pub_cur_oldvip.equalsIgnoreCase("1")
					|| ((pubapplication) getApplication()).c_pub_cur_oldvip.equalsIgnoreCase("2")
					|| ((pubapplication) getApplication()).c_pub_cur_oldvip.equalsIgnoreCase("4")
					|| ((pubapplication) getApplication()).c_pub_cur_oldvip.equalsIgnoreCase("5")
					|| ((pubapplication) getApplication()).c_pub_cur_oldvip.equalsIgnoreCase("6"))
					&& ((pubapplication) getApplication()).c_pub_cur_viptime.length() >= 8
					&& !((pubapplication) getApplication()).c_pub_cur_viptime.equalsIgnoreCase("2099-12-31")) {
				// An expiry is computed only when the previous grade is "1", "2", "4", "5" or "6",
				// and viptime has at least 8 characters and is not the lifetime sentinel.
				// DateTimeAdd is called with 1, viptime, 1 and 4.
				myhydate = ((pubapplication) getApplication())
						.DateTimeAdd(1, ((pubapplication) getApplication()).c_pub_cur_viptime, 1, 4);
				// A negative result shows the end date alone. Zero or above adds the user_ygq
				// suffix to the date.
				if (myhydate < 0) {
					last_13date = getResources().getString(R.string.user_jzrq) + "："
							+ ((pubapplication) getApplication())
									.DateTimeToDateformat(((pubapplication) getApplication()).c_pub_cur_viptime, 1);
					tmp_hy = tmp_hyhint + " → " + last_13date;
				} else {
					last_13date = getResources().getString(R.string.user_jzrq) + "："
							+ ((pubapplication) getApplication())
									.DateTimeToDateformat(((pubapplication) getApplication()).c_pub_cur_viptime, 1)
							+ "(" + getResources().getString(R.string.user_ygq) + ")";
					tmp_hy = tmp_hyhint + " → " + last_13date;
				}
			} else {
				tmp_hy = tmp_hyhint;
			}

			// Any user grade other than "0" shows the agent badge and replaces both the label and
			// the status text with user_dlhy, whatever the membership grade.
			if (!((pubapplication) getApplication()).c_pub_cur_usergrade.equalsIgnoreCase("0")) {
				img_username_hypic.setImageResource(R.drawable.ico_hot_dl);
				img_username_hypic.setVisibility(View.VISIBLE);

				tmp_hy = getResources().getString(R.string.user_dlhy);
				tmp_hyhint = getResources().getString(R.string.user_dlhy);
				txt_usermain_hyhint.setText(tmp_hyhint);
			}

			// With "|hyfw|" enabled, the signature line becomes the membership status only when
			// myhydate is above -60. The -100 default therefore keeps the normal signature for
			// users whose expiry was never computed.
			if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|") > 0) {
				if (myhydate > -60) {
					txt_usermain_rsgy.setText(getResources().getString(R.string.user_hyzt) + "：" + tmp_hy);
				}
			} else {
				txt_usermain_rsgy.setText(((pubapplication) getApplication()).c_pub_cur_rsgy);
			}
		}

		// A pending WeChat bind (flag 2) is finished only once c_tmp_login_unionid is non-empty.
		// The flag goes back to 0, the bind row is hidden, and message 11 asks the user to follow
		// the official account.
		if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 2) {
			if (((pubapplication) getApplication()).c_tmp_login_unionid.length() > 0) {
				((pubapplication) getApplication()).c_cur_wyxreturn_flag = 0;
				lay_usermain_bdwx.setVisibility(View.GONE);
				Message msg = new Message();
				msg.what = 11;
				load_handler.sendMessage(msg);
			}
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * onKeyDown treats two back presses within 2000 ms as exit: the first shows quit_message and
	 * schedules a reset, and the second finishes and calls exitmain.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 判断监听按键是否为返回建
			if (isExit == false) {
				isExit = true;
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				// While hasTask is false, every first press schedules its own new task.
				if (!hasTask) {
					// a timer task runs once: each wait gets its own
					tExit.schedule(new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				}
			} else {
				finish();
				((pubapplication) getApplication()).exitmain();
			}
		}
		// Returning false for every key leaves the event unconsumed, so the system's default back
		// handling still runs after the logic above.
		return false;
	}

	/**
	 * pull_dataloaded only acts while a load is marked in progress. It turns off the layout's hold
	 * on the action view before hiding the header.
	 */
	private void pull_dataloaded() {
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
		}
	}

	@Override
	public void onPullIn() {
	}

	@Override
	public void onPullOut() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onHide() {
	}

	/**
	 * A snap to the top starts one cycle. The layout is told to hold the action view open, and the
	 * pull handler later closes it through MSG_LOADED.
	 */
	@Override
	public void onSnapToTop() {
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}
}
