/*
 * Shows a grid of items that arrive as XML pages, with a pull-to-refresh header and an optional
 * horizontal tag strip above the grid. onCreate wires the views, sizes the grid cells from the
 * screen width, reads the intent extras and starts the first fetchPage. fetchPage runs a LoadTask2
 * on a new thread, and parseXml turns a returned XML string into GridAdapter rows. The busy flag
 * gates the pull callbacks: onRefresh sets it and hands off to refreshHandler, and while it stays
 * set, label and icon changes from pulling are ignored. onActivityResult turns the string list
 * returned for request 1001 into a JSON array and opens HBPTView with it under request 1002.
 */
package com.ixvevio.dzxc;

import common.ActivityTracker;
import common.BaseActivity;
import common.PullActionListener;
import common.PullStateListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PullRefreshLayout;

import util.ScrollListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ui.ClickAction;
import ui.DelayedAction;
import ui.GridAdapter;
import ui.ItemAdapter;
import ui.LoadTask2;
import ui.PullHandler;

public class ListmainJGG extends BaseActivity implements
		PullActionListener, PullStateListener {

	public static final int FLAG_NONE = 0;
	
	public ArrayList<String> tagList=new ArrayList<String>();
	public View loadingView = null;
	
	public PullRefreshLayout pullLayout;
	public Animation resetAnim, flipAnim;
	public View progressView, iconView;
	public TextView pullText, subtitleText;
	
	public RelativeLayout contentPanel;
	public FrameLayout loadingFrame;
	public GridView gridView, tagGrid;
	public HorizontalScrollView tagScroll;
	public GridAdapter gridAdapter;
	public ItemAdapter tagAdapter;
	public RelativeLayout.LayoutParams itemParams;
	public TextView titleText;
	public int columns;
	
	/**
	 * mode starts as "8" and is replaced by the c_in_tag extra; only the value "8" builds the tag
	 * strip in onCreate. linkId, hlId, itemType, sortValue, xl, title, pic, tag and price are
	 * forwarded unchanged in the HBPTView bundle.
	 */
	public String type="1",tagValue="",xlValue="",mode="8",xlSource="",souKey="",
			souTag="\u4e5d\u56fe",titleValue="\u4e5d\u5bab\u683c",
			linkId="",hlId="",itemType="",sortValue="",xl="",
			title="",pic="",tag="",price="",
			loadingMsg = "";
	/**
	 * Forwarded as c_in_width and c_in_height; the same 320 and 486 are the fallbacks parseXml
	 * uses for non-numeric page sizes.
	 */
	public int pageWidth=320,pageHeight=486;
	
	public String souTitle="\u4e5d\u56fe\uff1a";
	public int pageNo = 1, totalCount = 0, pageSize = 20;
	/**
	 * Reset to false by every fetch of page 1, so paging can begin again after a refresh.
	 */
	public boolean reachedEnd = false;
	public boolean busy = false;
	/**
	 * Two handlers bound to this activity, built with flags 0 and 1; onRefresh sends message 1 to
	 * refreshHandler.
	 */
	public final PullHandler refreshHandler = new PullHandler(this, FLAG_NONE);
	public final PullHandler loadHandler = new PullHandler(this, 1);

	@Override
	public final void onRefresh() {
	    // The busy check stops a second refresh from starting while one is running; the flag is
	    // set here before the work is handed to refreshHandler.
	    if (!busy) {
	        busy = true;
	        pullLayout.setEnableStopInActionView(true);
	        iconView.clearAnimation();
	        iconView.setVisibility(View.GONE);
	        progressView.setVisibility(View.VISIBLE);
	        pullText.setText(R.string.pull_to_refresh_refreshing_label);
	        // The refresh work continues in refreshHandler; this method only switches the header
	        // from the arrow icon to the progress view and label.
	        refreshHandler.sendEmptyMessage(1);
	    }
	}

	@Override
	public final void onPullDown() {
	    // Pull-down and pull-up only swap the label and restart the arrow animation, and both do
	    // nothing while busy is set.
	    if (!busy) {
	        pullText.setText(R.string.pull_to_refresh_pull_label);
	        iconView.clearAnimation();
	        iconView.startAnimation(flipAnim);
	    }
	}

	@Override
	public final void onPullUp() {
	    if (!busy) {
	        pullText.setText(R.string.pull_to_refresh_release_label);
	        iconView.clearAnimation();
	        iconView.startAnimation(resetAnim);
	    }
	}

	/**
	 * Showing is immediate, but hiding is posted through DelayedAction with code 17 one second
	 * later, so the loading view stays up at least that long after the call.
	 */
	public final void showLoading(boolean show) {
	    if (show) {
	        loadingView.setVisibility(View.VISIBLE);
	    } else {
	        Handler h = new Handler();
	        h.postDelayed(new DelayedAction(17,this), 1000);
	    }
	}
	/** Loads a page of items on a background thread. **/
	public final void fetchPage(int curPage,String mod,String pageLoadType){
		// When offline, a toast is shown and no thread is started, so the loading view never
		// appears.
		if(((pubapplication)getApplication()).isOnline()){			
			loadingMsg="";			
			showLoading(true);
			if(curPage==1){
				reachedEnd=false;
			}
			// The thread receives this activity, so it can call back into parseXml and the
			// adapters; the load type and mode pass through unchanged.
			new Thread(new LoadTask2(this,curPage,mod,pageLoadType,8)).start();
		}else{			
			((pubapplication)getApplication()).showToast(getResources().getString(R.string.title_msg13));
		}
	}
	/** Parses the list XML into the adapter; returns true when the list is not empty. **/
	public final boolean parseXml(String strSXml,GridAdapter curAdapter){
		// Stays false when date_count is "0" or when any exception is thrown before the nonzero
		// branch finishes.
		boolean tb = false;
		try {       
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Refusing DOCTYPE declarations and entity expansion keeps the parser from reading
				// external entities in the server XML; parsers without the feature skip only the
				// first step.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// not every parser supports this feature
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// getBytes uses the platform default charset, so the XML text is re-encoded before
			// parsing.
			Document dom = db.parse(new ByteArrayInputStream(strSXml.getBytes()));
			Element docEle = dom.getDocumentElement();
			// Only the first date_count element is read; if it or its text node is absent, the
			// null access throws into the catch and the method returns false.
			String date_count=docEle.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!date_count.equalsIgnoreCase("0")){
				NodeList nl = docEle.getElementsByTagName("lists");
				if(nl.getLength()>0){
					for (int i = 0; i < nl.getLength(); i++) {  
						Element Node = (Element) nl.item(i);
						// Every c_ tag must exist with a text node; one missing tag throws, ends
						// the loop, and leaves the items already added to the adapter in place.
						String e_id = Node.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						String e_sort = Node.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						String e_xl = Node.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
						String e_type = Node.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						String e_sceneid = Node.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
						String e_sceneurl = Node.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
						String e_title = Node.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						String e_pic = Node.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						String e_price = Node.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						String e_dzcount = Node.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
						String e_formset = Node.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
						String e_addset = Node.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
						String e_xcsset = Node.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
						String e_smurl = Node.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
						String e_dzurl = Node.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
						String e_isglid = Node.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
						String e_ptnum = Node.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
						String e_cynum = Node.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
						String e_tag = Node.getElementsByTagName("c_tag").item(0).getFirstChild().getNodeValue();
						String strpagew = Node.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
						// Page size falls back to 320 by 486 when the text is not numeric, for
						// example "abc" gives 320 while "640" gives 640.
						int e_pagew = 320;
						if(((pubapplication)getApplication()).isNumeric(strpagew)){
							e_pagew=Integer.valueOf(strpagew);
						}
						String strpageh = Node.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
						int e_pageh = 486;
						if(((pubapplication)getApplication()).isNumeric(strpageh)){
							e_pageh=Integer.valueOf(strpageh);
						}						
						// The server sends "0" to mean empty, so these fields are cleared before
						// use.
						if(e_sceneid.equalsIgnoreCase("0")) e_sceneid="";
						if(e_sceneurl.equalsIgnoreCase("0")) e_sceneurl="";
						// An empty value stays empty. A relative path gets a base by type: "5" or "6"
						// uses baseUrl3, "1" or "3" uses baseUrl2, anything else baseUrl, so type
						// "5" with "ab/cd.html" becomes baseUrl3 + "/v/ab/cd.html".
						if(e_sceneurl.length()>0 && !e_sceneurl.toLowerCase().startsWith("http://") && !e_sceneurl.toLowerCase().startsWith("https://")){
							if(e_type.equalsIgnoreCase("1") || e_type.equalsIgnoreCase("3") || e_type.equalsIgnoreCase("5") || e_type.equalsIgnoreCase("6")){
								if(e_type.equalsIgnoreCase("5") || e_type.equalsIgnoreCase("6")){
									e_sceneurl=((pubapplication)getApplication()).baseUrl3 + "/v/" + e_sceneurl;
								}else{
									e_sceneurl=((pubapplication)getApplication()).baseUrl2 + "/v/" + e_sceneurl;
								}
							}else{
								e_sceneurl=((pubapplication)getApplication()).baseUrl + "/v/" + e_sceneurl;
							}
						}
						if(e_pic.equalsIgnoreCase("0")) e_pic="";
						if(e_title.equalsIgnoreCase("0")) e_title="";
						if(e_formset.equalsIgnoreCase("0")) e_formset="";
						if(e_smurl.equalsIgnoreCase("0")) e_smurl="";
						if(e_dzurl.equalsIgnoreCase("0")) e_dzurl="";
						if(e_isglid.equalsIgnoreCase("0")) e_isglid="";
						if(e_tag.equalsIgnoreCase("0")) e_tag="";
						curAdapter.addItem(e_id, e_type, e_sort, e_xl, e_sceneid, e_sceneurl, e_title, e_pic, e_price, e_dzcount, e_formset, e_addset, e_xcsset, e_smurl, e_dzurl, e_isglid, e_ptnum, e_cynum, e_tag, e_pagew, e_pageh);
					}
				}
				// True for any nonzero count, even with no lists elements. After this, hasMore is
				// set true only when date_count is exactly "20" and false otherwise, including
				// "0".
				tb=true;
			}
			// a full page holds 20 items
			if(!"20".equalsIgnoreCase(date_count)){
				((pubapplication)getApplication()).hasMore=false;
			}else{
				((pubapplication)getApplication()).hasMore=true;
			}
		} catch(Exception e) {   
		} 
		// An exception skips the hasMore update, so it keeps its earlier value.
		return tb;
	}
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request 1001 with result -1, which is Activity.RESULT_OK, is handled; data is then
		// used without a null check.
		if(requestCode == 1001){
			if(resultCode == RESULT_OK){
				ArrayList<String> ImageFileList = data.getStringArrayListExtra("select_result");
				if(ImageFileList.size() > 0){
					String piclist = "";
					// Each non-empty entry becomes one JSON object and empty entries are skipped,
					// so ["a.jpg", ""] gives {"url":"a.jpg","text":""}, while c_in_num below still
					// counts both entries.
					for(int i=0;i<ImageFileList.size();i++){
						String currentString = ImageFileList.get(i);
						if(currentString.length() > 0){
							if(piclist.length() == 0){
								piclist = piclist + "{\"url\":\"" + ImageFileList.get(i) + "\",\"text\":\"\"}";
							}else{
								piclist = piclist + ",{\"url\":\"" + ImageFileList.get(i) + "\",\"text\":\"\"}";
							}
						}
					}
					// A length under 3 here can only mean no entry was added, so an empty string
					// is sent instead of "[]".
					if(piclist.length() < 3){
						piclist = "";
					}else{
						piclist = "[" + piclist + "]";
					}
					Intent intent = new Intent();
					intent.setClass(this,HBPTView.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_in_fs",4);
					bundle.putInt("c_in_num",ImageFileList.size());
					bundle.putInt("c_in_width",pageWidth);
					bundle.putInt("c_in_height",pageHeight);
					bundle.putString("c_in_linkid",linkId);
					bundle.putString("c_in_hlid",hlId);
					bundle.putString("c_in_type",itemType);
					bundle.putString("c_in_sort",sortValue);
					bundle.putString("c_in_xl",xl);
					bundle.putString("c_in_piclist",piclist);
					bundle.putString("c_in_title",title);
					bundle.putString("c_in_pic",pic);
					bundle.putString("c_in_tag",tag);
					bundle.putString("c_in_locpic","");
					bundle.putString("c_in_price",price);
					bundle.putString("c_in_flag","0");
					bundle.putString("c_in_lochbid","");
					bundle.putString("c_in_loctext","");
					bundle.putString("c_in_mrtxt","");
					intent.putExtras(bundle);
					startActivityForResult(intent,1002);
				}
			}
		}
		// The superclass sees every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.listmain_jgg);
	    
	    // Disk and network use on the main thread is only logged, but a leaked SQLite object kills
	    // the process under the VM policy.
	    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder() 
	    .detectDiskReads() .detectDiskWrites() .detectNetwork() .penaltyLog() .build()); 
	    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder() 
	    .detectLeakedSqlLiteObjects() .penaltyLog() .penaltyDeath() .build()); 
	  	InputMethodManager m = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    
	  	((RelativeLayout)findViewById(R.id.mainLayout2)).addView(loadingView = super.getLayoutInflater().inflate(R.layout.loading, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);loadingView.setVisibility(View.GONE);
	    // The loading frame and content panel start hidden; the overlay inflated above is also set
	    // to GONE until showLoading(true).
	    loadingFrame = (FrameLayout) findViewById(R.id.loadingLayout);
	    loadingFrame.setVisibility(View.GONE);
	    contentPanel = (RelativeLayout)findViewById(R.id.contentPanel);
	    contentPanel.setVisibility(View.GONE);
	    titleText = (TextView) findViewById(R.id.titleText);
    	// Header height used by PullRefreshLayout
    	PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_layout_height);
    	// Load flip animation
        resetAnim = AnimationUtils.loadAnimation(this, R.anim.anim_header_rotate_reset);
        // resetAnim and flipAnim are kept as fields because onPullUp and onPullDown restart them
        // on every state change.
        flipAnim = AnimationUtils.loadAnimation(this, R.anim.anim_header_rotate_flip);

        // Set listener on PullRefreshLayout
        pullLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh_layout);
        // This activity is both the action and state listener, which routes onRefresh, onPullDown
        // and onPullUp here.
        pullLayout.setOnActionPullListener(this);
        pullLayout.setOnPullStateChangeListener(this);

        progressView = findViewById(android.R.id.progress);
        iconView = findViewById(android.R.id.icon);
        pullText = (TextView) findViewById(R.id.pull_text);
        subtitleText = (TextView) findViewById(R.id.subtitle_text);

        pullText.setText(R.string.pull_to_refresh_pull_label);
        
	    ((ImageView)findViewById(R.id.shareButton)).setOnClickListener(new ClickAction(this,0));
	    ((RelativeLayout)findViewById(R.id.backButton)).setOnClickListener(new ClickAction(this,1));
	    // The tag strip stays hidden unless the tag setup below finds at least two tags.
	    tagScroll = (HorizontalScrollView) findViewById(R.id.scrollView);tagScroll.setVisibility(View.GONE);
        tagGrid = (GridView) findViewById(R.id.tagGrid);
	    gridView = (GridView) findViewById(R.id.mainGrid);
	    DisplayMetrics dm = ActivityTracker.metrics(this);
	    int minImageWidth = getResources().getDimensionPixelSize(R.dimen.min_image_width);
	    int numColumns = ActivityTracker.columnsFor(dm.widthPixels, minImageWidth);
	    gridView.setNumColumns(numColumns);
	    columns = numColumns;
	    int cellMargin = 20;
	    // Each cell is the width left after 20 px per column, split evenly, for example 1080 px
	    // and 3 columns gives (1080 - 60) / 3 = 340 px; the cell params are square.
	    int cellWidth = (dm.widthPixels - cellMargin * numColumns) / numColumns;
	    itemParams = new RelativeLayout.LayoutParams(cellWidth, cellWidth);

        pubapplication application = (pubapplication)this.getApplication();	
	    gridAdapter = new GridAdapter(this,this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnScrollListener(new ScrollListener(12,this));
		
	    Bundle bundle = this.getIntent().getExtras();	    
		// Without extras no page is fetched and the default title is shown.
		if(bundle!=null){
			// mode comes from c_in_tag and must not be null, because it is compared right after
			// these assignments.
			type=bundle.getString("c_in_type");
			tagValue=bundle.getString("c_in_tag");
			xlValue=bundle.getString("c_in_xl");
			souTag=bundle.getString("c_in_soutag");
			souKey=bundle.getString("c_in_soukey");
			titleValue=bundle.getString("c_in_title");
			xlSource=xlValue;
			souTitle=souTag;
			mode=tagValue;
		    
			// Tags come from the application's tagListA, or tagListB when type is "2"; indexOf
			// must be above 0, so the list needs a "|" after its first character.
			if(mode.equalsIgnoreCase("8")){
				String strtllist=((pubapplication)getApplication()).tagListA;
				if(type.equalsIgnoreCase("2")) strtllist=((pubapplication)getApplication()).tagListB;
				if(strtllist.indexOf("|")>0){
					DisplayMetrics metric = new DisplayMetrics();metric.setTo(ActivityTracker.metrics(this));
					tagList.clear();
					tagList=null;
					tagList=new ArrayList<String>();
					// Empty segments are dropped, so "a|b||c" yields three tags: a, b and c.
					for(Object o : strtllist.split("\\|")){
						if(o.toString().length()>0){
							tagList.add(o.toString());
						}
					}
					// A non-empty first segment replaces the souTag taken from the extras.
					if(strtllist.split("\\|").length>0 && strtllist.split("\\|")[0].length()>0){
						souTag=strtllist.split("\\|")[0];
					}
					float density = metric.density;
					int column = tagList.size();
					// Each tag column is 60 dp wide, or 40 dp with more than six tags, when the
					// strip is also aligned left.
					int w=60;
					if(tagList.size()>6){
						w=40;
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.gravity=Gravity.LEFT;
						((LinearLayout)findViewById(R.id.tagLayout)).setLayoutParams(layoutParams);
					}
					int left = (int) (w* density);
					// The strip is every column plus 80 px, for example density 2 and 4 tags gives
					// columns of 120 px and a width of 4 * 60 * 2 + 80 = 560 px.
					int width = (int) (column * w * density)+80;
					int _w=-1;
					LinearLayout.LayoutParams ql = new LinearLayout.LayoutParams(width, _w);
					tagGrid.setLayoutParams(ql);
					tagGrid.setColumnWidth(left); 				
					tagGrid.setHorizontalSpacing(1);  	
					tagGrid.setStretchMode(GridView.NO_STRETCH);
					tagGrid.setNumColumns(column);	
					tagAdapter = new ItemAdapter(this,this,tagList);
					tagGrid.setAdapter(tagAdapter);
					if(tagList.size()>1) tagScroll.setVisibility(View.VISIBLE);				
				}
			}
			
			// Every launch with extras loads page 1 with load type "1", whether or not a tag strip
			// was built.
			fetchPage(1, mode, "1");
		}
		titleText.setText(titleValue);
	}
		

	@Override
	public final void onPause() {
		super.onPause();
		ActivityTracker.pause(this);
	}

	@Override
	public final void onResume() {
		// headerHeight is a static field of PullRefreshLayout, so it is set again here to this
		// screen's dimension before the layout is shown again.
		PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_layout_height);
		super.onResume();
		ActivityTracker.resume(this);		
	}
}
