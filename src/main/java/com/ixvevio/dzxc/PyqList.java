/*
 * Shows a pull-to-refresh list of entries for one category, with an optional horizontal strip of
 * category tags above it. onCreate reads the category and title from the intent extras and builds
 * the tag strip from the application's '|'-separated categoryTags. It then wires up the list
 * adapter and scroll listener and calls loadList for the first page. loadList starts a LoadTask2
 * thread, and parseList turns a returned XML document into ListItem rows appended to an adapter's
 * dataList while setting the application-wide noMoreData flag. The pull callbacks drive the
 * header's icon, spinner and status text, and each of them returns early while refreshing is true.
 */
package com.ixvevio.dzxc;

import common.BaseActivity;
import common.ActivityTracker;
import common.PullActionListener;
import common.PullStateListener;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PullRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.ScrollListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import parts.ListItem;
import parts.MessageHandler;
import parts.ClickListener;
import parts.ItemAdapter;
import parts.LoadTask2;

/**
 * Serves as both the pull action listener and the pull state listener; onCreate registers it with
 * refreshLayout for both.
 */
public class PyqList extends BaseActivity implements PullActionListener, PullStateListener
{
	public static final int NO_FLAG = 0;
	
	public final String cachePath = ""; //缓存文件
	public GridView categoryGrid; //幕布 GridView 对象
	public ItemAdapter gridAdapter = null; //幕布 adapter 对象
	public ArrayList categories = new ArrayList(); //幕布ArrayList对象
	public HorizontalScrollView categoryScroll; //幕布滚动 HorizontalScrollView 对象
	public PullRefreshLayout refreshLayout;
	public View progressView, iconView;
	public TextView statusText, hintText;
	public Animation slideInAnim, slideOutAnim;
	/**
	 * Set true by onRefresh; while it is true, onRefresh, onPullReady and onPullIdle return
	 * without touching the header.
	 */
	public boolean refreshing = false;
	
	public IWXAPI wxApi;  //微信接口
	
	public ItemAdapter listAdapter = null; //listview 列表适配器
	public ListView listView; //listview 列表控件
	public View loadingView = null; //加载中对象
	public String tagParam = ""; //请求参数：类别
	public String lastQuery = "";
	public int page = 1; //当前页码
	public int offset = 0; //当前起始读取记录
	public int pageSize = 20; //当前最大记录数
	/**
	 * loadList resets this to false whenever it loads a first page (layoutShow 1).
	 */
	public boolean loadingFlag = false; //加载中标记
	public String title = "祝福语"; 
	
    /**
     * onRefresh does not load inline; it sends empty message 1 to this handler.
     */
    public final MessageHandler handler = new MessageHandler(this, 0);
    public final MessageHandler loadHandler = new MessageHandler(this, 1);

   	  @Override
	  public final void onRefresh()
   	  {
   		  // Without this guard, a second release during a refresh would send message 1 again and
   		  // reset the header.
   		  if (refreshing) return;
   		  
   		refreshing = true;
   		refreshLayout.setEnableStopInActionView(true);

   		// Stops any pull animation still running on the icon before it is hidden and replaced by
   		// the progress spinner.
   		iconView.clearAnimation();
   		iconView.setVisibility(View.GONE);
   		progressView.setVisibility(View.VISIBLE);
   		statusText.setText(R.string.data_loading);
   		handler.sendEmptyMessage(1);
   	  }

   	  @Override
   	  public final void onPullReady()
   	  {
   		  if (refreshing) return;
   		  // The pull has passed the trigger distance: prompt to release and play slideInAnim,
   		  // clearing first so it restarts even if slideOutAnim was mid-run.
   		  statusText.setText(R.string.data_refresh_rel);
   		  iconView.clearAnimation();
   		  iconView.startAnimation(slideInAnim);
   	  }

   	  @Override
   	  public final void onPullIdle()
   	  {
   		  if (refreshing) return;
   		  // The pull fell back below the trigger: restore the pull prompt and reverse the icon
   		  // with slideOutAnim.
   		  statusText.setText(R.string.data_refresh);
   		  iconView.clearAnimation();
   		  iconView.startAnimation(slideOutAnim);
   	  }

   	/**
   	 * Expects a root with a date_count element and zero or more lists elements, each holding c_id,
   	 * c_tag and c_title text. Rows are appended to ladpter.dataList, not replaced, so the caller
   	 * decides whether to clear it first. Any exception, such as a missing element or an empty text
   	 * node where getFirstChild returns null, is swallowed. That keeps the rows added before the
   	 * failure and leaves noMoreData unchanged.
   	 */
   	public final void parseList(String xml,ItemAdapter ladpter) {
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references stay as unexpanded nodes in the parsed tree.
			factory.setExpandEntityReferences(false);
			Element root = factory
					.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
			// Only the first date_count element is read, and its value is kept as text.
			String num = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if (num.equalsIgnoreCase("0")) {
				//无数据
			} else {
				NodeList nodes=root.getElementsByTagName("lists");
				if (nodes.getLength() > 0) {
					for (int i = 0; i < nodes.getLength(); i++) {
						Element node1=(Element)nodes.item(i);
						String c_id = node1.getElementsByTagName("c_id").item(0)
								.getFirstChild().getNodeValue();
						String c_tag = node1.getElementsByTagName("c_tag").item(0)
								.getFirstChild().getNodeValue();
						String c_title = node1.getElementsByTagName("c_title").item(0)
								.getFirstChild().getNodeValue();
						// A c_tag of "0" is stored as empty, so untagged items carry an empty
						// py_xcx_id.
						if (c_tag.equalsIgnoreCase("0")) c_tag = "";
						
					    ListItem listItem=new ListItem();
					    listItem.itemType = 1;
					    listItem.py_id=c_id;
					    listItem.py_xcx_id=c_tag;
					    listItem.py_title=c_title;
					    ((Vector) ladpter.dataList).add(listItem);
					}
				}
			}
			
			// Only the exact text "20" leaves noMoreData false, e.g. "20" means more pages may
			// follow, while "7" or "0" sets noMoreData true.
			if (!"20".equalsIgnoreCase(num)) { //不足20条时没有更多数据
				((pubapplication) getApplication()).noMoreData = true;
			} else {
				((pubapplication) getApplication()).noMoreData = false;
			}
			
	    } catch (Exception _e) {
	    }
	}

	/**
	 * layoutShow 1 marks a first-page reload and clears loadingFlag, and showText 1 shows the
	 * loading overlay. The request runs on a new thread via LoadTask2 with these parameters and
	 * code 13, so this returns at once. Without a connection nothing starts and the app_url_title
	 * message is shown.
	 */
	public final void loadList(String wa_c_lx, final int layoutShow, final int showText,final String wa_c_id) {
   		
	  	if (((pubapplication) getApplication()).isNetworkConnected()) {
	  		
	  		lastQuery = "";
	  		if(showText==1) loadingView.setVisibility(View.VISIBLE); //加载中
	  		if (layoutShow == 1) loadingFlag = false; //第一页（重载）
		  	
	  		Thread loadThread = new Thread(new LoadTask2(this, layoutShow, wa_c_lx, wa_c_id, 13));
	  		loadThread.start();
  		} else {
  			((pubapplication) getApplication()).showMessage(getResources().getString(R.string.app_url_title));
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
	public final void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.pyq);

		// Disk and network access on this thread are only logged, while leaked SQLite objects are
		// logged and then end the process through penaltyDeath.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath()
				.build());
		
		// Extras are optional; without them title stays "祝福語" and tagParam stays empty. If extras
		// exist but lack c_in_title, getString returns null and title becomes null.
		Bundle extras = getIntent().getExtras();
		 if (extras != null) {
			 extras.getInt("c_in_fs");
			 extras.getString("c_in_key");
			 title = extras.getString("c_in_title");
			 tagParam = extras.getString("c_in_tag"); //传入类别
		 }
	    
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		
   	  	//刷新模块
        loadingView = super.getLayoutInflater().inflate(R.layout.list_loading,null);
        ((RelativeLayout) findViewById(R.id.alert_iinclude)).addView(loadingView,RelativeLayout.LayoutParams.FILL_PARENT,
                                          RelativeLayout.LayoutParams.FILL_PARENT);
        // The overlay starts hidden; loadList makes it visible when showText is 1.
        loadingView.setVisibility(View.GONE);
                                          
   	  	TextView textView1=(TextView) findViewById(R.id.pyq_title); //设置菜单标题
   	  	textView1.setText(title);

		// headerHeight is static, so this sets the trigger distance for every PullRefreshLayout,
		// not only this one.
		PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.refresh_trigger_distance);
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_in);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_out);


		refreshLayout = (PullRefreshLayout) findViewById(R.id.ptr_layout);
		refreshLayout.setOnActionPullListener(this);
		refreshLayout.setOnPullStateChangeListener(this);

		progressView = findViewById(android.R.id.progress);
		iconView = findViewById(android.R.id.icon);
		statusText = (TextView) findViewById(R.id.status_text);
		hintText = (TextView) findViewById(R.id.hint_text);

		statusText.setText(R.string.data_refresh);
		
   	    RelativeLayout top_layout=(RelativeLayout) findViewById(R.id.title_bar);
   	    top_layout.setOnClickListener(new ClickListener(this, 0));
   	    ImageView f_back=(ImageView) findViewById(R.id.pyq_back);
   	    f_back.setOnClickListener(new ClickListener(this, 1));
		
        //幕布列表
		categoryScroll = (HorizontalScrollView) findViewById(R.id.p_more_scroll);
		// The strip stays hidden unless categoryTags has a '|' after its first character, e.g.
		// "a|b" shows it but "|a" does not.
		categoryScroll.setVisibility(View.GONE); //默认隐藏列表框

		categoryGrid = (GridView) findViewById(R.id.p_more_grid);
		
    	if(((pubapplication) getApplication()).categoryTags.indexOf("|")>0) { //标签信息以“|”分隔
    		
      		//计算GridView的宽
       	    DisplayMetrics dm =new DisplayMetrics();
   		    dm.setTo(ActivityTracker.getDisplayMetrics(this));
   		    
   		    String str_id = ((pubapplication) getApplication()).categoryTags;
   		   
   		    this.categories.clear();
   		    this.categories=null;
    	    this.categories = new ArrayList();
			// split drops trailing empty strings but keeps inner ones like "a||b", which the
			// length check filters out; e.g. "tag1|tag2|" yields 2 categories.
			String[] str_array = str_id.split("\\|");

			for (int j = 0; j < str_array.length; j++) {
				if (str_array[j].length() > 0) {
					this.categories.add(str_array[j]);
				}
			}	   
		   
			float density  = dm.density;
			int count  = this.categories.size();

		   int columnWidth; //幕布的每一列的宽度
		   // Up to 7 tags use 50dp columns; more tags use 40dp columns and left-align the
		   // p_more_layout container.
		   if(this.categories.size() <= 7) {
				 columnWidth = 50; //7个以下幕布的每一列的宽度
		   } else {
				//靠左排列
	  		    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	  		    		FrameLayout.LayoutParams.WRAP_CONTENT);
	  		    frameParams.gravity = Gravity.LEFT;
	  		    ((LinearLayout) findViewById(R.id.p_more_layout)).setLayoutParams(frameParams); //使设置好的布局参数应用到控件  
	  		    columnWidth = 40;
	 	   }
			
		    // Width in pixels is count × columnWidth × density + 60, e.g. 8 tags at density 2.0
		    // give 8×40×2+60 = 700 px. That forms one row of count columns inside the
		    // HorizontalScrollView.
		    categoryGrid.setLayoutParams(new LinearLayout.LayoutParams((int)(count * columnWidth * density) + 60,LinearLayout.LayoutParams.FILL_PARENT));    
		    categoryGrid.setColumnWidth((int)(columnWidth * density)); 
		    categoryGrid.setHorizontalSpacing(1); 
		    categoryGrid.setStretchMode(GridView.NO_STRETCH); 
		    categoryGrid.setNumColumns(count); 
		    
		    // The grid adapter holds the same categories list that was just rebuilt.
		    gridAdapter = new ItemAdapter(this, this, this.categories); //有标签信息显示
			categoryGrid.setAdapter(gridAdapter);
			
			categoryScroll.setVisibility(View.VISIBLE);
			
    	}
     	
	    //列表
		listView = (ListView) findViewById(R.id.musiclist);
		listAdapter = new ItemAdapter(this, this);
		listView.setAdapter(listAdapter);  
		
		listView.setOnScrollListener(new ScrollListener(24, this));

   	    // The first load uses the intent's tag, a first-page reload and a visible overlay, with
   	    // "1" as wa_c_id.
   	    loadList(tagParam,1,1,"1"); //加载第一页
        
	}
	
	@Override
	public final void onDestroy()
	{
		File appfile = new File(cachePath);
		
		if (appfile.exists()) {
			appfile.delete();
		}

		super.onDestroy();
	}
}
