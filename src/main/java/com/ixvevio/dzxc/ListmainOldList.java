/*
 * Shows the user's history posts as a pull-to-refresh list built from XML replies. onCreate opens
 * UserLogin and finishes when the application has no login id, then sets up the header, tip, pull
 * hint and list views with an ImageTypeAdapter and a ScrollListener, and calls loadPage for page
 * 1. loadPage shows the loading overlay and runs a PageLoadTask on a new thread. requestList
 * builds the page query and returns the raw reply, and parseList turns that XML into adapter rows
 * and sets the application's listEnd flag. The loading field is shared by the refresh callbacks so
 * that pull hints are not redrawn during a refresh.
 */
package com.ixvevio.dzxc;

import common.ActivityTracker;
import common.BaseActivity;
import common.PullActionListener;
import common.PullStateListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PullRefreshLayout;
import com.ixvevio.dzxc.tools.HttpUtils;

import util.BundleUtils;
import util.ScrollListener;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ui.ImageTypeAdapter;
import ui.ListHandler;
import ui.PageLoadTask;
import ui.ViewClickListener;

public class ListmainOldList extends BaseActivity implements PullActionListener, PullStateListener {
	public ListView listView;
	public ImageTypeAdapter adapter;
	public View loadingView = null;
	public FrameLayout contentLayout;//列表容器
	public RelativeLayout headerLayout;//头部布局容器
	public String userId = "";
	public String cursor = "";
	public int pageNo=1;//页面id
	public int offset=0;
	/**
	 * Twenty is also the i_num that requestList sends and the count parseList compares date_count
	 * against to set listEnd.
	 */
	public int pageSize=20;//当前分页大小
	/**
	 * Cleared by loadPage whenever page 1 is requested.
	 */
	public boolean endReached = false;
	/**
	 * Set by onRefresh before a refresh is queued; while it is true, further refreshes and the
	 * pull and release hint animations are ignored.
	 */
	public boolean loading=false;
	public TextView pullHintText;
	public View arrowView;
	public View progressView;
	public FrameLayout tipLayout;//列表顶部提示容器
	public TextView footerText;
	public PullRefreshLayout pullRefreshLayout;
	public Animation pullAnimation;
	public Animation releaseAnimation;
	/**
	 * Two handlers on this activity, told apart by their second argument; onRefresh posts message
	 * 1 to the first one.
	 */
	public final ListHandler refreshHandler = new ListHandler(this, 0);
	public final ListHandler loadHandler = new ListHandler(this, 1);
	//刷新列表
	@Override
	public final void onRefresh() {
		// The guard turns a second pull during a running refresh into a no-op; the arrow's
		// animation is cleared and the arrow hidden so only the progress view shows while
		// refreshing.
		if (!loading) {
			loading = true;
			pullRefreshLayout.setEnableStopInActionView(true);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			pullHintText.setText(R.string.common_run_refreshing);

			refreshHandler.sendEmptyMessage(1);
		}
	}
	//显示刷新状态1
	@Override
	public final void onPulling() {
		// Skipped while loading so the refreshing text and progress view set by onRefresh are not
		// replaced by the pull-down hint.
		if (!loading) {
			pullHintText.setText(R.string.common_run_pull_down);
			arrowView.clearAnimation();
			arrowView.startAnimation(pullAnimation);
		}
	}
	//显示刷新状态2
	@Override
	public final void onReleasing() {
		// Same guard as onPulling, but the arrow runs the release animation instead.
		if (!loading) {
			pullHintText.setText(R.string.common_run_release);
			arrowView.clearAnimation();
			arrowView.startAnimation(releaseAnimation);
		}
	}
	//设置进度显示状态
	public final void setLoadingVisible(boolean bDisplay) {
		if (bDisplay) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			// Showing is immediate, but hiding is posted with a 1000 ms delay, so the overlay
			// stays up one second after the call.
			new Handler().postDelayed(() -> {loadingView.setVisibility(View.GONE);},1000);
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coop_list_main);
		// The thread policy only logs disk and network use on this thread, while the VM policy
		// ends the process when a leaked SQLite object is detected.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmpolicy);
		if (((pubapplication) getApplication()).loginUserId.length()==0) {
			Intent intent = new Intent();
			intent.setClass(this, UserLogin.class);
			startActivity(intent);
			this.finish();
			return;
		}
		Bundle extras = getIntent().getExtras();
		if (extras.getString("c_in_sort")!=null) {extras.getString("c_in_sort");}
		if (extras.getString("c_in_user")!=null) {userId = extras.getString("c_in_user");}
		// Falls back to the logged-in user when the intent has no c_in_user extra or an empty one.
		if (userId.length()==0) {userId = ((pubapplication) getApplication()).loginUserId;}

		//等候更新调用容器----------------------------------------------------
		RelativeLayout linearLayout = (RelativeLayout) this.findViewById(R.id.tv_relativelayoutFlash);
		// The loading overlay fills its container and starts hidden; setLoadingVisible toggles it.
		loadingView = super.getLayoutInflater().inflate(R.layout.coop_loading, null);
		linearLayout.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingView.setVisibility(View.GONE);
		//--------------------------------------------------
		
		//列表容器---------------------------------------------
		contentLayout = (FrameLayout) this.findViewById(R.id.tv_framelayoutFull);
		contentLayout.setVisibility(View.GONE);
		//顶部按钮栏-------------------------------------------------------
		TextView view_title_center = (TextView) findViewById(R.id.top_bar_title);
		view_title_center.setText(getResources().getString(R.string.coop_60));
		//--------------------------------------------------
		//列表头部布局容器---------------------------------------------
		headerLayout = (RelativeLayout) this.findViewById(R.id.listLayoutId);
		headerLayout.setVisibility(View.GONE);
		TextView listHeaderText = (TextView) findViewById(R.id.tv_listHead);
		listHeaderText.setText("我的历史帖子");
		//--------------------------------------------------
		//列表头部提示布局容器---------------------------------------------
		tipLayout = (FrameLayout)findViewById(R.id.tv_framelayoutTop);
		tipLayout.setVisibility(View.VISIBLE);
		TextView listHeaderTip = (TextView) findViewById(R.id.tv_listTip);
		listHeaderTip.setText("提示：待清除的历史请柬帖子记录，不恢复则会自动永久删除");
		//--------------------------------------------------

		ImageView menuImgClose=(ImageView) findViewById(R.id.header_close);
		menuImgClose.setOnClickListener(arg0 -> {
			finish();
		});
		
		// hintViewHeight is static on PullRefreshLayout, so it is set before the layout is looked
		// up and set again in onResume.
		PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_hint_view_height);
		releaseAnimation = AnimationUtils.loadAnimation(this, R.anim.pull_disappear_anim);
		pullAnimation = AnimationUtils.loadAnimation(this, R.anim.pull_appear_anim);
		pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
		pullRefreshLayout.setOnActionPullListener(this);
		pullRefreshLayout.setOnPullStateChangeListener(this);
		progressView = findViewById(android.R.id.progress);
		arrowView = findViewById(android.R.id.icon);
		pullHintText = (TextView) findViewById(R.id.pull_hint);
		footerText = (TextView) findViewById(R.id.tv_footer);
		pullHintText.setText(R.string.common_run_pull_down);

		ImageView delImgClose=(ImageView) findViewById(R.id.header_next);
		delImgClose.setOnClickListener(new ViewClickListener(this, 1));

		//底部栏隐藏-------------------------------------------------------
		RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.tv_framelayoutFootmain);
		listLayout.setVisibility(View.INVISIBLE);
		//--------------------------------------------------
		//列表显示---------------------------------------------
		listView = (ListView) this.findViewById(R.id.contentTarget);
		//数据适配器
		pubapplication app = (pubapplication)getApplication();
		adapter = new ImageTypeAdapter(this, this);
		//加载数据
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener(17, this));
		//数据加载首页
		loadPage(1,"","1","","","");
	}
	@Override
	public final void onPause() {
		super.onPause();
		ActivityTracker.onActivityPause(this);
	}
	@Override
	public final void onResume() {
		// Reapplied because the static height is shared by every PullRefreshLayout and may have
		// been overwritten by another screen while this one was paused.
		PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_hint_view_height);	
		super.onResume();
		ActivityTracker.onActivityResume(this);
	}
	//入口：加载数据
	public final void loadPage(int ipx,String sParam,String sNum,String sFresh,String sFlag, String sList) {
		// Without a network the call only shows a toast, and cursor, the overlay and endReached
		// are left as they were.
		if (((pubapplication)getApplication()).isNetworkAvailable()){
			cursor="";
			setLoadingVisible(true);
			if (ipx==1) {endReached = false;}
			// The argument order differs from this method's signature: sNum comes before sParam,
			// and sFresh comes after sFlag. Keep it in step with PageLoadTask's constructor.
			new Thread(new PageLoadTask(this ,ipx ,sNum ,sParam ,sFlag ,sFresh ,sList ,1 )).start();
		} else {
			((pubapplication)getApplication()).showToast(getResources().getString(R.string.coop_1));
		}
	}
	/**
	 * Expects a root with a date_count element and zero or more lists elements, each holding every
	 * c_ tag read below. A missing tag or text node throws, and the catch returns the current
	 * bResult; rows added before the failing item stay in the adapter. The result is true only
	 * when date_count is not "0".
	 */
	public final boolean parseList(String requestData, ImageTypeAdapter adapter) {
		boolean bResult = false;
		try {
			Document doc = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The reply is turned into bytes with the platform default charset before parsing.
			ByteArrayInputStream is = new ByteArrayInputStream(requestData.getBytes());
			doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			String p_i_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if (!p_i_count.equalsIgnoreCase("0")){
				NodeList items = root.getElementsByTagName("lists");
				if (items.getLength() > 0) {
					for (int i = 0; i < items.getLength(); i++) {
						Element item = (Element)items.item(i);
						String p_id = item.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						String p_hlid = item.getElementsByTagName("c_hlid").item(0).getFirstChild().getNodeValue();
						String p_type = item.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						String p_sort = item.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						String p_showid = item.getElementsByTagName("c_showid").item(0).getFirstChild().getNodeValue();
						String p_url = item.getElementsByTagName("c_showurl").item(0).getFirstChild().getNodeValue();
						String p_title = item.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						String p_pic = item.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						String p_ms = item.getElementsByTagName("c_show").item(0).getFirstChild().getNodeValue();
						String p_grade = item.getElementsByTagName("c_flag").item(0).getFirstChild().getNodeValue();
						String p_date = item.getElementsByTagName("c_cretime").item(0).getFirstChild().getNodeValue();
						// Fields sent as "0" mean empty and are blanked. p_url is blanked before
						// the relative-address check, so a "0" never gets a host prefix.
						if (p_showid.equalsIgnoreCase("0")){p_showid="";}
						if (p_url.equalsIgnoreCase("0")){p_url="";}
						//相对地址转换为完整地址
						if (p_url.length()>0 && !p_url.toLowerCase().startsWith("http://") && !p_url.toLowerCase().startsWith("https://")) {
							if (p_type.equalsIgnoreCase("1") || p_type.equalsIgnoreCase("3") || p_type.equalsIgnoreCase("5") || p_type.equalsIgnoreCase("6")) {
								if (((pubapplication)getApplication()).altHostFlag.equalsIgnoreCase("1") || p_sort.equalsIgnoreCase("6")){
									if (p_type.equalsIgnoreCase("5") || p_type.equalsIgnoreCase("6")) {
										p_url=((pubapplication)getApplication()).subTypeAltHost+"/b/"+p_url.toUpperCase();
									} else {
										p_url=((pubapplication)getApplication()).typeAltHost+"/b/"+p_url.toUpperCase();
									}
								} else {
									if (p_type.equalsIgnoreCase("5") || p_type.equalsIgnoreCase("6")) {
										p_url=((pubapplication)getApplication()).subTypeHost+"/b/"+p_url.toUpperCase();
									} else {
										p_url=((pubapplication)getApplication()).typeHost+"/b/"+p_url.toUpperCase();
									}
								}
							} else {
								if (((pubapplication)getApplication()).altHostFlag.equalsIgnoreCase("1") || p_sort.equalsIgnoreCase("6")){
									p_url=((pubapplication)getApplication()).commonAltHost+"/b/"+p_url.toUpperCase();
								} else {
									p_url=((pubapplication)getApplication()).commonHost+"/b/"+p_url.toUpperCase();
								}
							}
						}
						if (p_pic.equalsIgnoreCase("0")){p_pic="";}
						if (p_title.equalsIgnoreCase("0")){p_title="";}
						adapter.addItem(p_id ,p_hlid ,p_type ,p_sort ,p_showid ,p_url ,p_title ,p_pic ,p_grade, p_ms, p_date);
					}
				}
				bResult = true;
			}
			//换页判断
			if (!"20".equalsIgnoreCase(p_i_count)) {((pubapplication)getApplication()).listEnd = true;} else {((pubapplication)getApplication()).listEnd = false;}
		} catch (Exception e) {
			return bResult;
		}			
		return bResult;
	}
	/**
	 * Opens coopwebmain for one row's address with the user, area, grade and share extras blanked
	 * or zeroed. The overlay shown first is hidden one second later, through
	 * setLoadingVisible(false).
	 */
	public static void openWebPage(ListmainOldList parent, String cur_url) {
		//---------判断网络
		if (((pubapplication)parent.getApplication()).isNetworkAvailable()){
			//进度等候显示
			parent.setLoadingVisible(true);
			//正常详情页
			Intent intent = new Intent();
			intent.setClass(parent, coopwebmain.class);
			Bundle bundle = BundleUtils.create("c_cur_url", cur_url, "c_cur_user", "");
			String sUsrname = "";
			String sUsrpic = "";
			String sUsrsex = "";
			String sAreaSort = "";
			String sAreaName = "";
			String sCurGrade = "0";
			bundle.putString("c_cur_username", sUsrname);
			bundle.putString("c_cur_userpic", sUsrpic);
			bundle.putString("c_cur_usersex", sUsrsex);
			bundle.putString("c_cur_area", sAreaSort);
			bundle.putString("c_cur_areaname", sAreaName);
			bundle.putString("c_cur_wzgrade", sCurGrade);
			bundle.putInt("c_share", 0);
			bundle.putString("c_share_pic", "");
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle);
			parent.startActivity(intent);
			parent.setLoadingVisible(false);
		} else {
			//提示错误
			((pubapplication)parent.getApplication()).showToast(parent.getResources().getString(R.string.coop_1));
		}
	}
	//请求历史帖子列表
	public static String requestList(ListmainOldList parent, String nUserId, String nCurPage) {
		try {
			String resultString="http_error_400";
			HashMap<String,String> client = new HashMap<String,String>();
			pubapplication app= (pubapplication)parent.getApplication();
			// Both access tokens are built from plain strings and passed through
			// ActivityTracker.encode. c_acdate carries the same getDateString(1) value that goes
			// into ac.
			String ac = "sample_pubdata_"+pubapplication.getDateString(1);
			String ac2 = "wyx_hlqjbmold_58a"+parent.getResources().getString(R.string.coop_2)+nUserId;
			ac = ActivityTracker.encode(ac);
			ac2 = ActivityTracker.encode(ac2);
			client.put("c_lb", "58");
			client.put("c_uid", nUserId);
			client.put("c_app", "a"+parent.getResources().getString(R.string.coop_2));
			client.put("i_num", "20");
			client.put("page", nCurPage);
			client.put("c_sjc", ""+System.currentTimeMillis());
			client.put("c_ac", ac);
			client.put("c_ac2", ac2);
			client.put("c_acdate", pubapplication.getDateString(1));
			client.put("c_randomize", "1");
			String actionUrl = app.apiHost;
			// An empty apiHost falls back to apiBackupHost before oldListPath is appended.
			if (actionUrl.length()==0) {actionUrl = app.apiBackupHost;}
			actionUrl = actionUrl+app.oldListPath;
			resultString = HttpUtils.post(actionUrl,client,6);

			if (resultString.equalsIgnoreCase("http_error_400")) {
				resultString="";
			}
			client.clear();
			return resultString;
		} catch (Exception e) {
			return "";
		}
	}
}
