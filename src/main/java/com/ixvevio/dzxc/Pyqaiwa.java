/*
 * Hosts a WebView page that either shows the pages under basePath or, in generation mode, the
 * aiwaPath endpoint, both under the application's serverUrl. onCreate reads the mode, category,
 * tag and text from the intent extras, configures the WebView with a JavaScript bridge, a custom
 * user agent and its clients, then posts UiRunnable 0 to the UI thread. buildUrl assembles the
 * query string with user identity, a timestamp and a digest signature. checkQuota keeps a per-day
 * use count in SharedPreferences and reports whether it is still within the limit. In generation
 * mode the member level decides whether the upgrade button shows, and a failed quota check
 * schedules UiRunnable 1 after one second.
 */
package com.ixvevio.dzxc;

import common.BaseActivity;
import common.ActivityTracker;
import base.Dispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import parts.ChromeClient;
import parts.UiRunnable;
import parts.ButtonListener;
import parts.JsBridge;
import parts.WebClient;
import parts.JsUtils;

public class Pyqaiwa extends BaseActivity {
	public static final int NO_FLAG = 0;
	
	public WebView webView;
	public View loadingView = null; 
	public SharedPreferences prefs;
	/**
	 * Compared with 2 in onCreate to choose the generation endpoint and its header behaviour.
	 */
	public int actionType = 1; //2 -- 生成文案
    public String category = "1"; //范围条件
    public String tag  = ""; //关键词条件
    public String text  = ""; //用户输入内容
    
    public final Dispatcher callback = new Dispatcher(22,this);
    
    public final String basePath = "/wxxcxweb/WA/"; //网页页面
    public final String aiwaPath = "/wxxcxweb/WA/aiwd.php"; //网页接口地址

    public String url="";

	//记录当天使用次数，未超过限制时返回 true
	public final boolean checkQuota(){
		
		boolean flag10 = true;
		//--------------
		int num = prefs.getInt("s_aiwasc_num", 0);
		String sc_date = prefs.getString("s_aiwasc_date", "");
		String today = ((pubapplication) getApplication()).formatDate(1);
		int c_num = num;
		if (!today.equalsIgnoreCase(sc_date)) {
			c_num = 1;
			sc_date = today;
		} else {
			c_num += 1;
		}
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("s_aiwasc_num", c_num);
		ed.putString("s_aiwasc_date", sc_date);
		// commit writes synchronously, so the new count is saved before the method returns.
		ed.commit();
		//------------
		if((((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("1"))||
		   (((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("2"))||
		   (((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("5"))||
		   (((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("6"))) { //会员
			if (c_num > 10) flag10 = false;
	  	} else {
	  		if (c_num > 3) flag10 = false;
	  	}
		//--------------

		return flag10;
	}
  
	//拼接网页请求地址
	public final String buildUrl(String atype, String tag1, String text1){
		String wd = JsUtils.timestamp("", new StringBuilder());
		String ky = ActivityTracker.digest("aiwd"+ "_" + wd + "_" + ((pubapplication) getApplication()).userId + "_" + "a"+ getResources().getString(R.string.app_ptmc));
		String cx_url = url + "?c_app="+ "a"+ getResources().getString(R.string.app_ptmc);
		if (atype.length() > 0) cx_url = cx_url + "&c_lb="+atype;
		if (tag1.length() > 0) {
			try
			{
				tag1 = URLEncoder.encode(tag1, "UTF-8");
			} catch (UnsupportedEncodingException e1){}
			cx_url = cx_url + "&c_tag="+tag1;
		}
		if (text1.length() > 0) {
			try
			{
				text1 = URLEncoder.encode(text1, "UTF-8");
			} catch (UnsupportedEncodingException e1){}
			cx_url = cx_url + "&c_txt="+text1;
		}
    	if(((pubapplication) getApplication()).userId.length() > 0) { //用户标识
    		cx_url = cx_url + "&c_user="+ ((pubapplication) getApplication()).userId;
    	}
	    if(((pubapplication) getApplication()).userName.length() > 0) { //用户 昵称
			cx_url = cx_url + "&c_name="+ Uri.encode(((pubapplication) getApplication()).userName);
	    }
	    if(((pubapplication) getApplication()).userPic.length() > 0) { //用户 头像
			cx_url = cx_url + "&c_pic="+ Uri.encode(((pubapplication) getApplication()).userPic);
	    }
	    cx_url = cx_url + "&c_sjc="+ wd;
	    cx_url = cx_url + "&c_sign="+ ky;
	    
	    return cx_url;
	}
	
	@ Override    
	public final void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.pyqweb);
		
   	  	Bundle extras = getIntent().getExtras();
   	  	// getExtras is dereferenced without a null check, so this activity has to be started with
   	  	// extras; c_go_fs 2 selects generation mode.
   	  	actionType = extras.getInt("c_go_fs");
   	    category = extras.getString("c_go_lb");
   	    tag = extras.getString("c_go_tag");
   	    text = extras.getString("c_go_txt");
   	    
		if(((pubapplication) getApplication()).isNetworkConnected()) { //网络已连接
			
			String cxid = "";
			
			// Both branches start from serverUrl and differ only in path: aiwaPath for mode 2,
			// basePath otherwise.
			if (actionType == 2) { //生成文案时使用接口地址
				cxid = ((pubapplication) getApplication()).serverUrl;
		        url = cxid + aiwaPath;
			} else {
				cxid = ((pubapplication) getApplication()).serverUrl;
		        url = cxid + basePath;
			}

			// prefs is set only on this connected path, which is the only path that reaches
			// checkQuota.
			prefs= getSharedPreferences("app_haoping_set", Context.MODE_PRIVATE);
			
	    	webView = (WebView) this.findViewById(R.id.webview);
	    	//-----------------
	    	webView.setVisibility(View.GONE);
	    	//-----------------
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); //加速
			
	     	WebSettings settings = webView.getSettings();
	     	
	     	settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	     	webView.getSettings().setLoadWithOverviewMode(true);
	     	webView.getSettings().setUseWideViewPort(true);
	     	
	     	webView.getSettings().setSupportMultipleWindows(true);
	     	webView.getSettings().setUseWideViewPort(true);
	     	webView.getSettings().setJavaScriptEnabled(true);
	     	webView.getSettings().setAllowFileAccess(true);    
	     	webView.getSettings().setBuiltInZoomControls(false);
	     	
	        webView.getSettings().setDomStorageEnabled(true);  
	        webView.getSettings().setGeolocationEnabled(true); 
	        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
	        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	        
	        //设置 JavaScript 监听接口
	        webView.addJavascriptInterface(new JsBridge(this), "app_read_jsdata"); //appjs
	        
	     	String ua = webView.getSettings().getUserAgentString();
	     	// Falls back to the application's defaultUserAgent when the WebView reports an empty
	     	// one. It then appends the version marker and the same "a"+app_ptmc code that buildUrl
	     	// sends as c_app.
	     	if (ua.length() == 0) ua = ((pubapplication) getApplication()).defaultUserAgent;
	     	ua = ua + " wyxokokok/" +getResources().getString(R.string.app_version); //在 wyxokokok 后面添加版本号
	     	ua = ua + ",c_app="+ "a"+ getResources().getString(R.string.app_ptmc); //再添加 APP 标识
	     	webView.getSettings().setUserAgentString(ua);
	     	//---------
	     	runOnUiThread(new UiRunnable(this, 0));
	     	//---------
		     	
		  	//缓冲模块 
	        loadingView = super.getLayoutInflater().inflate(R.layout.list_loading,null);
	        ((RelativeLayout) findViewById(R.id.alert_rinclude)).addView(loadingView,RelativeLayout.LayoutParams.FILL_PARENT,
	                                          RelativeLayout.LayoutParams.FILL_PARENT);
	        // The loading overlay starts hidden.
	        loadingView.setVisibility(View.GONE);

	   	    TextView textView1=(TextView) findViewById(R.id.pyqweb_title); 
	   	 	RelativeLayout textView2=(RelativeLayout) findViewById(R.id.app_biaoti);
	   	 	ImageView buy=(ImageView) findViewById(R.id.buy);
	   	    TextView textView4=(TextView) findViewById(R.id.buy_biaoti);
	   	    ImageView f_back=(ImageView) findViewById(R.id.pyqweb_back);
	   	    //---------------------
	   	    f_back.setOnClickListener(new ButtonListener(this,0));
	        textView2.setOnClickListener(new ButtonListener(this,1));
	        
	   	    webView.setWebViewClient(new WebClient(4, this));
	   	    webView.setWebChromeClient(new ChromeClient(3, this));
	   	    
	   	    // Outside mode 2 the header button keeps its layout visibility and no quota is
	   	    // counted. In mode 2 each opening of this screen uses one of the day's quota through
	   	    // checkQuota.
	   	    if (actionType == 2) {
	   	    	textView1.setText("生成文案");
	   	    	if((((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("1"))||
	   	    	   (((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("2"))||
	   				(((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("5"))||
	   				(((pubapplication) getApplication()).memberLevel.equalsIgnoreCase("6"))) { //会员
		   	    	// Members get no upgrade button; INVISIBLE keeps its space in the header
		   	    	// layout.
		   	    	textView2.setVisibility(View.INVISIBLE);
		   	    } else {
		   	    	textView2.setVisibility(View.VISIBLE);
		   	    	buy.setImageResource(R.drawable.btn_update); //更改为升级按钮
		   	    	textView4.setText("会员升级");
		   	    }
	   	    	
				//超过当天次数限制时提示
   	            if(!checkQuota()) {
   	            	//弹出提示
   	            	new Handler().postDelayed(new UiRunnable(this,1), 1000);
   	     		}
		        
	   	    }
		
	    }else{
	    	((pubapplication) getApplication()).showMessage(getResources().getString(R.string.app_url_title));
	    	// Without network the activity closes right after the message, leaving url empty and
	    	// webView null, which is why onDestroy checks webView.
	    	finish();
 		}
	}
	
	@ Override
	public final void onPause()
	{
		super.onPause();
		ActivityTracker.onActivityPause(this);
	}
	
	@ Override
	public final void onResume()
	{
		super.onResume();
		ActivityTracker.onActivityResume(this);
    }

	@ Override
	public final void onDestroy() {
		if(webView != null){
			// The WebView cache belongs to the whole application, so clearCache(true) also empties
			// it for other WebViews, including its disk files.
			webView.clearCache(true);
		}

		super.onDestroy();
	}
    
}
