/*
 * An Android screen that shows a pull-to-refresh grid of list entries loaded one page at a time
 * from XML, with an optional horizontal row of category cells built from a pipe-separated string
 * on the application object. onCreate reads the intent extras into inTag, inXl and souTag, wires
 * the views and registers the activity as both pull listeners, then calls loadPage, which starts a
 * LoadTask2 on a new thread. parseLists turns an XML reply into ImageTypeAdapter items and updates
 * the application's listFinished flag, while upparsexls fills xlsList for the category
 * ItemAdapter. The pull callbacks share the isLoading flag: onActionRefresh sets it and posts
 * message 1 to refreshHandler, and onPullDown and onPullUp only change the header arrow and text
 * while it is false.
 */
package com.ixvevio.dzxc;

import common.BaseActivity;
import common.ActivityTracker;
import common.PullActionListener;
import common.PullStateListener;
import base.EditClickListener;
import base.DelayedHideTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PullRefreshLayout;

import util.ScrollListener;
import util.BundleUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ui.PageHandler;
import ui.ActionClickListener;
import ui.DismissOverlayTask;
import ui.ImageTypeAdapter;
import ui.ItemAdapter;
import ui.LoadTask2;

/**
 * Implements both pull-layout callback interfaces, and onCreate registers this instance for both;
 * the activity also passes itself to each helper it builds (PageHandler, ActionClickListener,
 * LoadTask2, adapters and tasks).
 */
public class ListmainLPDZ extends BaseActivity implements PullActionListener, PullStateListener {
    public static final int INITIAL_STATE = 0;
    public View arrowView;
    public Animation releaseAnim;
    public Animation resetAnim;
    public ImageTypeAdapter listAdapter;
    public GridView contentGrid;
    public ImageView backImage;
    public TableRow tableRowMs;
    public HorizontalScrollView headScroll;
    public GridView xlsGrid;
    public ItemAdapter xlsAdapter;
    public FrameLayout overlayFrame;
    public RelativeLayout noticeLayout;
    public PullRefreshLayout pullRefresh;
    public TextView pullText;
    public TextView footerText;
    public View loadingView;
    /**
     * Category strings produced by upparsexls; each parse replaces this with a new list, and
     * onCreate hands the current list to the ItemAdapter.
     */
    public ArrayList xlsList = new ArrayList();
    public View mLoadingIndicator = null;
    public String inTag = "";
    public String inXl = "";
    /**
     * Defaults to "1,2,3"; onCreate overwrites it with inTag only when the intent carried extras.
     */
    public String curTag = "1,2,3";
    public String curXl = "";
    public String souTitle = "";
    public String souTag = "";
    public String pageMsg = "";
    public int pageIndex = 1;
    public int pageCount = 0;
    public int pageSize = 20;
    /**
     * Reset to false by loadPage whenever page 1 is requested.
     */
    public boolean loadedAll = false;
    /**
     * Guards the pull callbacks; onActionRefresh sets it to true before starting a refresh.
     */
    public boolean isLoading = false;
    /**
     * Two handlers built on this activity with codes 0 and 1; refreshHandler receives message 1
     * when a pull refresh fires.
     */
    public final PageHandler refreshHandler = new PageHandler(this,0);
    public final PageHandler pageHandler = new PageHandler(this,1);

    // Opens the given url in the cooperation web page, or reports a missing connection
    public static void openCoopWeb(ListmainLPDZ ListmainLPDZ, String url){
        // Static, so the activity is passed in explicitly; without a network connection it only
        // shows the checkconnect toast and opens nothing.
        if (((pubapplication)ListmainLPDZ.getApplication()).isNetworkConnected()) {
            ListmainLPDZ.setLoadingVisible(true);
            Intent coopwebmain = new Intent();
            coopwebmain.setClass(ListmainLPDZ, com.ixvevio.dzxc.coopwebmain.class);
            // Besides the url, every user and area field is blank, the grade is "0" and the share
            // flags and sort are 0.
            Bundle bundle = BundleUtils.createBundle("c_cur_url", url, "c_cur_user", "");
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
            coopwebmain.putExtras(bundle);
            ListmainLPDZ.startActivity(coopwebmain);
            // The overlay is shown before startActivity and the hide request is posted right after
            // it; setLoadingVisible(false) delays the actual hiding by a second.
            ListmainLPDZ.setLoadingVisible(false);
        }else{
            ((pubapplication)ListmainLPDZ.getApplication()).showToast(ListmainLPDZ.getResources().getString(R.string.checkconnect_msg));
        }
    }

    @Override
    public final void onActionRefresh() {
        // A second refresh gesture made while isLoading is true is ignored entirely.
        if (!this.isLoading) {
            this.isLoading = true;
            // Swaps the arrow for the progress view, shows the loading text, and leaves the actual
            // work to refreshHandler through message 1.
            this.pullRefresh.setEnableStopInActionView(true);
            this.arrowView.clearAnimation();
            this.arrowView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.pullText.setText(R.string.pull_to_loading);
            this.refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onPullDown() {
        // Pulling down shows the pull_to_down text with resetAnim (pull_arrow_down);
        // clearAnimation first makes the new animation replace any running one.
        if (!this.isLoading) {
            this.pullText.setText(R.string.pull_to_down);
            this.arrowView.clearAnimation();
            this.arrowView.startAnimation(this.resetAnim);
        }
    }

    @Override
    public final void onPullUp() {
        // Mirror of onPullDown: pull_to_up text with releaseAnim (pull_arrow_up).
        if (!this.isLoading) {
            this.pullText.setText(R.string.pull_to_up);
            this.arrowView.clearAnimation();
            this.arrowView.startAnimation(this.releaseAnim);
        }
    }
    // Shows the loading overlay at once; hiding is delayed by one second
    public final void setLoadingVisible(boolean hide){
        // true makes mLoadingIndicator visible right away. false posts a DismissOverlayTask with
        // code 18 through a new Handler, which binds to the calling thread's Looper, so this
        // branch must be called from a thread that has one, such as the UI thread.
        if (hide){
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }else{
            new Handler().postDelayed(new DismissOverlayTask(18, this), 1000);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listmain_lpdz);

        // The thread policy logs disk reads, disk writes and network use on this thread; the VM
        // policy logs leaked SQLite objects and also kills the process because of penaltyDeath.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .detectDiskReads().detectDiskWrites().detectNetwork()
            .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
            .build());
        // getString returns null for an absent key, so inTag, inXl and souTag can end up null;
        // souTitle keeps "" unless its key holds a value.
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            dataBundle.getString("c_in_type");
            this.inTag = dataBundle.getString("c_in_tag");
            this.inXl = dataBundle.getString("c_in_xl");
            dataBundle.getInt("c_in_flag");
            this.souTag = dataBundle.getString("c_in_soutag");
            if (dataBundle.getString("c_in_soutitle") != null) {
                this.souTitle = dataBundle.getString("c_in_soutitle");
            }
        }

        InputMethodManager mgr = (InputMethodManager)getApplicationContext().getSystemService("input_method");
        RelativeLayout mainlayout = (RelativeLayout)findViewById(R.id.RL09);
        // The loading overlay is added to RL09 at MATCH_PARENT size and starts hidden;
        // setLoadingVisible expects it to exist, so it is created before any loadPage call.
        this.mLoadingIndicator = super.getLayoutInflater().inflate(R.layout.loading, null);
        mainlayout.addView(this.mLoadingIndicator, -1, -1);
        this.mLoadingIndicator.setVisibility(View.GONE);
        this.overlayFrame = (FrameLayout)findViewById(R.id.FrameLayout02);
        this.overlayFrame.setVisibility(View.GONE);
        this.noticeLayout = (RelativeLayout)findViewById(R.id.RL_ITD1);
        this.noticeLayout.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.TextView_loading)).setText(R.string.loading);
        // headerHeight is a static field of PullRefreshLayout; onResume assigns it again, so the
        // value is restored whenever this screen returns to the front.
        PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pulllayout_header_height);
        this.releaseAnim = AnimationUtils.loadAnimation(this, R.anim.pull_arrow_up);
        this.resetAnim = AnimationUtils.loadAnimation(this, R.anim.pull_arrow_down);
        this.pullRefresh = (PullRefreshLayout)findViewById(R.id.pull_layout);
        this.pullRefresh.setOnActionPullListener(this);
        this.pullRefresh.setOnPullStateChangeListener(this);
        // The spinner and arrow in the pull header are found by the framework ids
        // android.R.id.progress and android.R.id.icon.
        this.loadingView = findViewById(android.R.id.progress);
        this.arrowView = findViewById(android.R.id.icon);
        this.pullText = (TextView)findViewById(R.id.CUFT01);
        this.footerText = (TextView)findViewById(R.id.CUFST11);
        this.pullText.setText(R.string.pull_to_down);

        ((LinearLayout)findViewById(R.id.LL_IND1)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL04)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL07)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL08)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL09)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL_14)).setVisibility(View.GONE);

        this.tableRowMs = (TableRow)findViewById(R.id.tablerowMs);
        this.tableRowMs.setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.LL_55_P1)).setVisibility(View.GONE);
        ((RelativeLayout)findViewById(R.id.RL_SC1)).setVisibility(View.GONE);

        this.headScroll = (HorizontalScrollView)findViewById(R.id.HScrollViewHead);
        this.headScroll.setVisibility(View.GONE);
        this.xlsGrid = (GridView)findViewById(R.id.gridviewXLs);

        this.backImage = (ImageView)findViewById(R.id.imageViewBackHead);
        this.backImage.setVisibility(View.VISIBLE);
        // The back image and the grxxword image share ActionClickListener, told apart by codes 0
        // and 1.
        this.backImage.setOnClickListener(new ActionClickListener(this, 0));
        View djTip = (RelativeLayout)findViewById(R.id.RL_ETD1);
        //提示内容
        ((TextView)findViewById(R.id.textview_exTip)).setText(getResources().getString(R.string.dztipstext0));

        ((pubapplication)getApplication()).showTip(djTip);

        // The tip is shown through showTip, responds to clicks with EditClickListener code 15, and
        // is hidden by DelayedHideTask code 11.
        djTip.setOnClickListener(new EditClickListener(this, djTip, 15));

        // Hide the tip after five seconds
        Handler djtiphandler = new Handler();
        djtiphandler.postDelayed(new DelayedHideTask(this,djTip,11), 5000);

        ImageView grxxword = (ImageView)findViewById(R.id.imageViewHeadE2);
        // Hidden for inTag 1, 3 or 4, compared without case; the click listener is attached either
        // way.
        if(this.inTag.equalsIgnoreCase("1")||this.inTag.equalsIgnoreCase("3")||this.inTag.equalsIgnoreCase("4")){
            grxxword.setVisibility(View.GONE);
        }
        grxxword.setOnClickListener(new ActionClickListener(this, 1));

        this.contentGrid = (GridView)findViewById(R.id.gridView882);
        pubapplication application = (pubapplication)getApplication();
        this.listAdapter = new ImageTypeAdapter(this,this);
        this.contentGrid.setAdapter(this.listAdapter);
        // ScrollListener gets code 13 and this activity.
        this.contentGrid.setOnScrollListener(new ScrollListener(13, this));
        // Only with extras: the current category and tag come from the intent, the search fields
        // are cleared, page 1 is requested and the grid returns to the top.
        if (dataBundle != null) {
            this.curXl = this.inXl;
            this.curTag = this.inTag;
            this.souTag = "";
            this.souTitle = "";
            loadPage(1, this.curTag, "1");
            this.contentGrid.scrollTo(0, 0);
            this.contentGrid.setSelection(0);
            // The category row is built only when xlsText contains "_" after its first character;
            // an underscore at index 0 or none at all leaves headScroll hidden. xlsMode 2 parses
            // xlsTextAlt instead.
            if (((pubapplication)getApplication()).xlsText.indexOf("_") > 0) {
                DisplayMetrics dm = new DisplayMetrics();
                dm.setTo(ActivityTracker.getDisplayMetrics(this));
                float density = dm.density;
                if (((pubapplication)getApplication()).xlsMode==2){
                    upparsexls(((pubapplication)getApplication()).xlsTextAlt);
                }else{
                    upparsexls(((pubapplication)getApplication()).xlsText);
                }
                int size = this.xlsList.size();
                // Cell width in dp: 60 for up to 6 categories, otherwise 40, and more than 6 also
                // left-aligns LLXLs. With density 2: 5 categories give columns of 120 px and a
                // grid of (int)(60*5*2)+80 = 680 px; 8 give 80 px columns and (int)(40*8*2)+80 =
                // 720 px.
                float widti01_rest = 60.0F;
                if (this.xlsList.size() <= 6) {
                    widti01_rest = 60.0F;
                } else {
                    widti01_rest = 40.0F;
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    p.gravity = Gravity.LEFT;
                    ((LinearLayout)findViewById(R.id.LLXLs)).setLayoutParams(p);
                }
                int widti01   = (int)(widti01_rest * density);//单个
                int widti02   = (int)(widti01_rest * size * density) + 80;//所有
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widti02, LinearLayout.LayoutParams.MATCH_PARENT);
                this.xlsGrid.setLayoutParams(params);
                this.xlsGrid.setColumnWidth(widti01);
                this.xlsGrid.setHorizontalSpacing(1);
                // NO_STRETCH keeps the computed column width, and numColumns equal to the
                // category count puts every category in one scrollable row.
                this.xlsGrid.setStretchMode(GridView.NO_STRETCH);
                this.xlsGrid.setNumColumns(size);
                this.xlsAdapter = new ItemAdapter(this, this, this.xlsList);
                this.xlsGrid.setAdapter(this.xlsAdapter);
                this.headScroll.setVisibility(View.VISIBLE);
            }
            loadPage(1, this.curTag, "1");
        }
        // Runs with or without extras, so the row stays hidden and the back image stays visible in
        // both cases.
        tableRowMs.setVisibility(View.GONE);
        this.backImage.setVisibility(View.VISIBLE);
    }
    @Override
    public final void onPause() {
        super.onPause();
        ActivityTracker.trackPause(this);
    }
    @Override
    public final void onResume() {
        // Assigned before super.onResume so the pull layout uses this value from the moment the
        // screen is shown again.
        PullRefreshLayout.headerHeight = getResources().getDimensionPixelSize(R.dimen.pulllayout_header_height);
        super.onResume();
        ActivityTracker.trackResume(this);
    }
    // Loads one page of the list on a background thread
    public final void loadPage(int pageindex, String curType, String flag){
        // Without a network this only shows a toast. Otherwise it clears pageMsg, shows the
        // overlay, resets loadedAll for page 1, and runs LoadTask2 with code 9 on a new thread;
        // isLoading is not checked here, so each call starts its own thread.
        if (((pubapplication)getApplication()).isNetworkConnected()) {
            this.pageMsg = "";
            setLoadingVisible(true);
            if(pageindex==1)
                this.loadedAll = false;

            new Thread(new LoadTask2(this, pageindex, curType, flag, 9)).start();
        }else{
            ((pubapplication)getApplication()).showToast(getResources().getString(R.string.checkconnect_msg));
        }
    }
    // Parses the list xml into the adapter; returns whether any entries were present
    public final boolean parseLists(String xml,ImageTypeAdapter adapter){
        // xml.getBytes() uses the platform default charset. Every lists element must contain each
        // tag read below with a text child; a missing tag or empty text throws
        // NullPointerException, which the catch turns into a false return.
        boolean hasData = false;
        try{
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            Document doc = dombuilder.parse(is);
            Element root = doc.getDocumentElement();
            String SQJ = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
            // date_count "0" returns false. Any other value returns true, even when no lists
            // elements are present.
            if (!SQJ.equalsIgnoreCase("0")) {
                NodeList lists = root.getElementsByTagName("lists");
                if (lists.getLength() > 0) {
                    for (int i = 0; i < lists.getLength(); i++) {
                        Element userElement = (Element)lists.item(i);
                        String c_id = userElement.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
                        String c_sort = userElement.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
                        String c_xl = userElement.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
                        String c_type = userElement.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
                        String c_sceneid = userElement.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
                        String c_sceneurl = userElement.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
                        String c_title = userElement.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
                        String c_pic = userElement.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
                        String c_price = userElement.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
                        String c_dzcount = userElement.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
                        String c_formset = userElement.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
                        String c_addset = userElement.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
                        String c_xcsset = userElement.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
                        String c_smurl = userElement.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
                        String c_dzurl = userElement.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
                        String c_isglid = userElement.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
                        String c_ptnum = userElement.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
                        String c_cynum = userElement.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
                        String c_tag = userElement.getElementsByTagName("c_tag").item(0).getFirstChild().getNodeValue();
                        String c_pagew = userElement.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
                        int pagew;
                        // Non-numeric sizes fall back to 320 wide and 486 high.
                        if (!((pubapplication)getApplication()).isNumeric(c_pagew)) {
                            pagew = 320;
                        } else {
                            pagew=Integer.valueOf(c_pagew).intValue();
                        }
                        String c_pageh = userElement.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
                        int pageh;
                        if (!((pubapplication)getApplication()).isNumeric(c_pageh)) {
                            pageh = 486;
                        } else {
                            pageh=Integer.valueOf(c_pageh).intValue();
                        }
                        // "0" means no value. This runs before the url check, so a c_sceneurl of
                        // "0" becomes "" and is then prefixed anyway, giving host + "/v/".
                        if(c_sceneid.equalsIgnoreCase("0")) c_sceneid="";
                        if(c_sceneurl.equalsIgnoreCase("0")) c_sceneurl="";
                        // Relative scene urls get the host that belongs to the entry type
                        if(!c_sceneurl.toLowerCase().startsWith("http://")&&
                                !c_sceneurl.toLowerCase().startsWith("https://"))
                        if(c_type.equalsIgnoreCase("1")||c_type.equalsIgnoreCase("3")||c_type.equalsIgnoreCase("5")||c_type.equalsIgnoreCase("6"))
                            if(c_type.equalsIgnoreCase("5")||c_type.equalsIgnoreCase("6")){
                                // Only absolute http or https urls are kept as they are. Types 5
                                // and 6 use sceneHostExt, 1 and 3 use sceneHostAlt, and any other
                                // type uses sceneHost; for example "abc" with type "3" becomes
                                // sceneHostAlt + "/v/abc".
                                c_sceneurl=((pubapplication)getApplication()).sceneHostExt+"/v/"+c_sceneurl;
                            }else{
                                c_sceneurl=((pubapplication)getApplication()).sceneHostAlt+"/v/"+c_sceneurl;}
                        else
                            c_sceneurl=((pubapplication)getApplication()).sceneHost+"/v/"+c_sceneurl;
                        // c_id, c_sort, c_xl, c_type, c_price, c_dzcount, c_addset, c_xcsset,
                        // c_ptnum and c_cynum keep a literal "0".
                        if(c_pic.equalsIgnoreCase("0")) c_pic="";
                        if(c_title.equalsIgnoreCase("0")) c_title="";
                        if(c_formset.equalsIgnoreCase("0")) c_formset="";
                        if(c_smurl.equalsIgnoreCase("0")) c_smurl="";
                        if(c_dzurl.equalsIgnoreCase("0")) c_dzurl="";
                        if(c_isglid.equalsIgnoreCase("0")) c_isglid="";
                        if(c_tag.equalsIgnoreCase("0")) c_tag="";
                        // The argument order differs from the read order (c_type comes before
                        // c_sort), so it must match addItem's parameters and not the XML layout.
                        adapter.addItem
                            (c_id, c_type, c_sort, c_xl, c_sceneid, c_sceneurl, c_title
                            ,c_pic, c_price, c_dzcount, c_formset, c_addset, c_xcsset, c_smurl
                            ,c_dzurl, c_isglid, c_ptnum, c_cynum, c_tag, pagew, pageh);
                    }
                }
                hasData = true;
            }else{
                hasData = false;
            }
            // A page with fewer than 20 entries is the last one
            if(!"20".equalsIgnoreCase(SQJ))
                ((pubapplication)getApplication()).listFinished = true;
            else
                ((pubapplication)getApplication()).listFinished = false;
            // listFinished is decided by comparing text, so only the exact string "20" keeps it
            // false; "0", "19" or "020" set it to true.
            return hasData;
        }catch(Exception e){
            // If a later entry fails after earlier ones were added, those items stay in the
            // adapter, false is returned because hasData is only set after the loop, and
            // listFinished is left unchanged.
            return hasData;
        }
    }
    /**
     * Splits on a literal "|" (escaped, since split takes a regex) and drops empty pieces, so
     * "a||b|" yields [a, b]; xlsList is a new list object after each call.
     */
    public final void upparsexls(String xls) {
        this.xlsList.clear();
        this.xlsList = null;
        this.xlsList = new ArrayList();
        String[] result = xls.split("\\|");
        for(int i=0;i<result.length;i++){
            if (result[i].length()>0) this.xlsList.add(result[i]);
        }
    }
}
