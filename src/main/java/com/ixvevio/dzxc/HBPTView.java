/*
 * An Android activity for editing a poster or picture-collage page that is drawn in a WebView.
 * Launch extras choose the mode, picture count, size and pricing; layoutWebView then sizes the
 * view and loads the page through JavaScript, and the page reports the tapped element back into
 * public fields such as elementId, elementType and elementContent. showImageEditor and
 * showTextEditor turn those fields into panel controls and the *Value fields, and applyImageStyle,
 * applyTextStyle and submitText turn the *Value fields back into style or HTML strings sent with
 * javascript: URLs. Pickers, cropping, cutout, map, payment and music screens are launched with
 * numeric request codes, and their results are handled in onActivityResult. Video runs are tracked
 * by videoSession, videoActive, videoRunner and the hidden-view maps; finish and onDestroy raise
 * videoSession before calling stopVideo, so callbacks from an older run are ignored.
 */
package com.ixvevio.dzxc;

import common.MediaHelper;

import base.Dispatcher;
import base.EditClickListener;
import common.ActivityTracker;
import common.BaseActivity;
import helper.DialogClickListener;
import helper.PendingBitmap;
import helper.PickRequest;
import helper.VideoRunner;
import helper.ViewTouchHelper;
import helper.WebLoadTask;

import strings.StringUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import receiver.DownloadReceiver;

import callback.VideoCompleteCallback;

import logging.VideoLogCallback;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.ixvevio.dzxc.tools.ClipPicture;
import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.tools.PickerUtils;
import com.ixvevio.imgselect.entry.RequestConfig;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BundleUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import editor.ImageLoader;
import editor.BackgroundTask;
import editor.JsCallback;
import editor.JsResultCallback;
import editor.ViewClickListener;
import editor.DelayedRunnable;
import editor.PageWebViewClient;
import editor.ChromeClient;
import editor.ActionCallback;
import editor.ButtonClickListener;
import editor.SizeProvider;
import editor.CancelListener;
import editor.OptionSelectListener;
import editor.TouchHandler;
import editor.DialogListener;
import editor.ColorGridAdapter;
import editor.JsUtils;
import editor.FontGridAdapter;
import editor.JsBridge3;
import editor.LoadTask;
import editor.ImageTypeAdapter;
import editor.ItemAdapter;
import editor.ResultCallback;
import editor.LoadTask2;
import editor.ProgressKeyListener;

/*海报拼图编辑页面*/
public class HBPTView extends BaseActivity {
	public static final int DEFAULT_STATE;
	public RelativeLayout extraPanel;
	public LinearLayout editToolPanel;
	public RelativeLayout textStylePanel;
	public LinearLayout textStyleBar;
	public RelativeLayout imageStylePanel;
	public EditText textInput;
	public FrameLayout textInputContainer;
	public Button colorTabButton;
	public ImageView boldButton;
	public ImageView underlineButton;
	public ImageView italicButton;
	public ImageView strikeButton;
	public ImageView alignLeftButton;
	public ImageView alignCenterButton;
	public Uri savedImageUri;
	public ImageView alignRightButton;
	public TextView fontSizeLabel;
	public SeekBar fontSizeSeek;
	public TextView opacityLabel;
	public SeekBar opacitySeek;
	public TextView radiusLabel;
	public SeekBar radiusSeek;
	public TextView lineHeightLabel;
	public SeekBar lineHeightSeek;
	public TextView letterSpacingLabel;
	/**
	 * Built in onPostCreate around the hb_page container and the WebView, so it is null until
	 * then. layoutWebView checks for null before calling reset and before reading its enabled
	 * flag.
	 */
	public ViewTouchHelper touchHelper;
	public SeekBar letterSpacingSeek;
	public VideoRunner videoRunner;
	public ColorGridAdapter colorAdapter;
	public int columnWidth;
	public FontGridAdapter fontAdapter;
	public DownloadReceiver downloadReceiver;
	/**
	 * Progress dialog for video generation. stopVideo dismisses it if it is showing and then drops
	 * the reference, so repeated stop calls skip it.
	 */
	public ProgressDialog videoProgressDialog;
	public ImageView scrollHintImage;
	/**
	 * Generation counter for video runs. isVideoCurrent and failVideo act only when the number a
	 * callback carries equals this value. finish and onDestroy increment it before calling
	 * stopVideo, so a callback started under the old number finds a mismatch and does nothing.
	 */
	public int videoSession;
	public ImageView qrImage;
	/**
	 * Set when the watermark icon has been placed on the page. stopVideo uses it to decide whether
	 * to call the page's showrightico with '1' to take the icon off, then clears it.
	 */
	public boolean rightIconShown;
	public RadioButton radioOption1;
	public RadioButton radioOption2;
	public RadioButton radioOption3;
	public DisplayMetrics displayMetrics;
	public WebView auxWebView;
	public RadioButton radioOption4;
	public InputMethodManager inputManager;
	public ItemAdapter templateAdapter;
	public RadioButton radioOption5;
	public IWXAPI wxApi;
	public ItemAdapter elementAdapter;
	public RadioButton radioOption6;
	/**
	 * Shared progress dialog, created in onCreate with ProgressKeyListener as its key listener.
	 * runFFmpeg and the payment result path both show it, so both need onCreate to have run first.
	 */
	public ProgressDialog progressDialog;
	public GridView templateGrid;
	public RadioButton radioOption7;
	public PrintDocumentAdapter printAdapter;
	public GridView elementGrid;
	public RadioButton radioOption8;
	public PageRange[] printRanges;
	public GridView backgroundGrid;
	public Button saveButton;
	public ParcelFileDescriptor printDescriptor;
	public TextView titleText;
	public Button previewButton;
	public File printFile;
	public ImageView menuImage;
	public Button templateButton;
	public TextView menuText;
	public Button textButton;
	public RelativeLayout qrSettingPanel;
	public Button qrButton;
	public ImageView previewImage;
	public RelativeLayout actionPanel;
	public TextView footerText;
	public Button cutoutButton;
	public LinearLayout bottomBar;
	public Button addImageButton;
	public LinearLayout toolbar;
	public ImageTypeAdapter imageTypeAdapter;
	public HorizontalScrollView templateScroll;
	public GridView imageTypeGrid;
	public HorizontalScrollView elementScroll;
	public LinearLayout elementPanel;
	public TextView hintText;
	/**
	 * True while a video run is in progress. stopVideo sets it false before anything else, which
	 * makes isVideoCurrent return false for any callback that arrives during or after teardown.
	 */
	public boolean videoActive = false;
	/**
	 * Views hidden for video capture, each mapped to the visibility it had before; hiddenAlphas
	 * holds their earlier alpha. stopVideo restores both and clears the maps. It unboxes the alpha
	 * for every key found here, so each view put in this map needs an entry in hiddenAlphas too.
	 */
	public final IdentityHashMap hiddenViews = new IdentityHashMap<>();
	public final IdentityHashMap hiddenAlphas = new IdentityHashMap<>();
	/**
	 * Handler on the main looper used for video work. stopVideo passes a null token to remove
	 * every pending callback and message on it.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public WebView webView = null;
	public GridView colorGrid = null;
	public GridView fontGrid = null;
	public FrameLayout imageTypePanel = null;
	public View loadingView = null;
	/**
	 * Launch mode read from the c_in_fs extra. The value 4 is the poster mode: onCreate takes the
	 * design size from the extras, widens grid cells and shows the QR and template buttons.
	 * Several other methods add a QR code or ask before leaving only in this mode.
	 */
	public int openMode = 0;
	/**
	 * Picture slots in the layout. onCreate sets this and maxImageCount from c_in_num. A 1007 pick
	 * result replaces it with the number of pictures picked, while maxImageCount only grows.
	 * layoutWebView uses both to decide whether the add-image button stays visible.
	 */
	public int imageCount = 2;
	public int maxImageCount = 0;
	public int inputWidth = 0;
	public int inputHeight = 0;
	public String linkId = "";
	public String hlId = "";
	public String sortId = "";
	public String subSortId = "";
	/**
	 * JSON array text of picked pictures, each entry shaped {"url":...,"text":""}. Empty means no
	 * pictures, and layoutWebView then builds a list of default pictures instead.
	 */
	public String picList = "";
	public String pageTitle = "";
	public String picUrl = "";
	public String tagText = "";
	public String localPic = "";
	/**
	 * Prices and the paid flag are kept as strings and compared as text, with "0" meaning free.
	 * payFlag "1" marks the poster as unlocked: it clears needPay and lets saveWebViewImage keep
	 * the full image width.
	 */
	public String currentPrice = "0";
	public String payPrice = "0";
	public String payFlag = "0";
	public String localHbId = "";
	public String localText = "";
	/**
	 * True when c_in_lochbid was non-empty, meaning a saved local poster is being reopened. In
	 * that case the QR settings strip stays hidden and layoutWebView adds no QR code.
	 */
	public boolean hasLocalHb = false;
	public boolean isPosterMode = false;
	public boolean loadFlag = false;
	public boolean editFlag = false;
	public boolean statsSent = false;
	/**
	 * Drawing area in pixels. onCreate replaces these defaults with the display width minus 20 and
	 * the height left after the status bar, title bar, button bar and a 20-pixel margin.
	 */
	public int screenWidth = 480;
	public int screenHeight = 800;
	public int columnCount = 4;
	public int presetValue = 4000;
	public int presetLimit = 5670;
	public final int intervalMs;
	/**
	 * 1 when a poster is taller than 486 design units. The WebView then shows a 486-unit-high
	 * window that the user scrolls, a scroll hint is animated, and saving captures the page in
	 * window-sized slices.
	 */
	public int longImageMode;
	/**
	 * Design size of the page in page units. The default is 351 by 351; poster mode replaces it
	 * with the c_in_width and c_in_height extras, or with 320 by 486 when either extra is 0.
	 */
	public float designWidth;
	public float designHeight;
	/**
	 * Pixels per design unit chosen by the last layoutWebView call. It is either the smaller of
	 * the width and height ratios or the fitted width divided by the design width.
	 */
	public float currentScale;
	public final double scaleFactor;
	/**
	 * Width of one cell in the template, element and background strips, in dp: 65 by default and
	 * 80 in poster mode. A strip's width is this plus a spacing, times the item count, times the
	 * display density.
	 */
	public int itemWidth;
	public String selectedPage;
	public String selectedItem;
	public String selectedStyle;
	public String selectedColor;
	public String musicName;
	public String templateSort;
	public String autoPlay;
	public String frameSeconds;
	public String videoTitle;
	public int videoFps;
	public String musicUrl;
	public String needPay;
	public String bgMode;
	public String bgWidth;
	public String bgHeight;
	public String bgUrl;
	public String bgColor;
	public int bgType;
	public int bgIndex;
	public final String captureMode;
	public String cropJson;
	public String currentImagePath;
	public final int pageType;
	public int pageNum;
	/**
	 * Paths of files made during this session, such as downloaded QR images and cutout PNGs.
	 * onDestroy deletes every one that still exists.
	 */
	public final ArrayList tempFiles;
	/**
	 * Plays background music. Its payload holds the MediaPlayer, which onPause and onResume toggle
	 * and which onDestroy stops, resets and releases when musicUrl is set.
	 */
	public final MediaHelper mediaHelper;
	public String musicPath;
	public String savedImagePath;
	public String localIds;
	public int textAlign;
	public String fontSizeValue;
	public String colorValue;
	public String lineHeightValue;
	public String letterSpacingValue;
	public String boldValue;
	public String underlineValue;
	public String obliqueValue;
	public String strikeValue;
	public String opacityValue;
	public String radiusValue;
	/**
	 * Sentinels for unset values: the z-index fields start at -999 and rotation at -1.
	 * applyImageStyle and applyTextStyle emit a zindex only above -100 and a rotation only above
	 * -1, so a sentinel leaves that property out of the style string.
	 */
	public int imageZIndex;
	public int rotateValue;
	public int textZIndex;
	public boolean isEditing;
	public String shareUrl;
	public final String bgUrlPrefixX;
	public final String bgUrlPrefix;
	/**
	 * Entries for the background strip, filled in onCreate. The texts "0" to "14" come first,
	 * followed by 51 image addresses built from bgUrlPrefixX.
	 */
	public final ArrayList backgroundList;
	public String pdfPath;
	public int shareType;
	public View imageEditView;
	public View shareView;
	public View saveView;
	public View qrInputView;
	/**
	 * Page element id of the QR code. addQrCode creates it from the clock on first use and then
	 * keeps it, so later calls pass the same id to the page script.
	 */
	public String qrElementId;
	public String qrImagePath;
	public String qrText;
	/**
	 * QR settings passed to the page's Addqrcode script. The order is position, id, style, theme,
	 * image path, text. The 1006 result also stores style, position and theme in the app_pub_set
	 * preferences.
	 */
	public int qrStyle;
	public int qrPosition;
	public int qrTheme;
	public int qrMode;
	/**
	 * Id of the page element being edited. New elements get "az" followed by the current time in
	 * milliseconds. The style and text methods pass this id to the page scripts that update the
	 * element.
	 */
	public String elementId;
	public final String maxZIndex;
	public String elementWidth;
	public String elementHeight;
	public String elementOpacity;
	public String elementRadius;
	public String elementZIndex;
	public String elementCutout;
	/**
	 * Element kind reported by the page. showImageEditor branches on three QR kinds and treats
	 * anything else as a picture.
	 */
	public String elementType;
	/**
	 * Raw HTML or image path of the selected element, as reported by the page. showTextEditor
	 * parses CSS values out of it, and showImageEditor reads a path from it.
	 */
	public String elementContent;
	public String latitude;
	public String longitude;
	/**
	 * Style values parsed from the current text element by showTextEditor. submitText reuses them
	 * to rebuild the element's HTML, overridden by any *Value field the panels have set.
	 */
	public String cssColor;
	public String originalColor;
	public String cssBackground;
	public String cssTextAlign;
	public String cssFontSize;
	public String cssFontFamily;
	public String fontFileName;
	public String originalFontFamily;
	public String fontFile;
	public String cssLineHeight;
	public String cssLetterSpacing;
	public String cssFontWeight;
	public String cssUnderline;
	public String cssFontStyle;
	public String cssLineThrough;
	public String cssWordWrap;
	public int dragX;
	public int dragY;
	public final String editApiPath;
	public final String addApiPath;
	/**
	 * Prefix put in front of local file paths handed to the page. showImageEditor removes it
	 * again, and addQrCode adds it only when the path lacks it.
	 */
	public final String localPrefix;
	public final String draftId;
	public boolean isEditMode;
	public boolean isModified;
	/**
	 * Read by confirmExit. When true the activity finishes with RESULT_OK; when false in poster
	 * edit mode, leaving needs confirmation.
	 */
	public boolean isSaved;
	public boolean isNewText;
	public boolean isSharing;
	public boolean typesLoaded;
	public String bgCutPath;
	/**
	 * Palette of packed ARGB colour ints written as signed decimals, as android.graphics.Color
	 * stores them. Values with the alpha byte set come out negative.
	 */
	public final int[] colorPalette;
	public final TouchHandler touchHandler;
	public final TouchHandler dragHandler;
	/**
	 * Message dispatcher for this activity. runFFmpeg posts message 30 to it, with the progress
	 * text under the msg_a key.
	 */
	public final Dispatcher dispatcher;

	static {
		DEFAULT_STATE = 0;
	}

	/**
	 * Fills the defaults every session starts from: a 351 by 351 design, 15 fps and 10-second
	 * video settings, a 400 by 400 element size, and sentinel z-index and rotation values. It also
	 * creates the two page touch handlers and the message dispatcher, each bound to this activity.
	 */
	public HBPTView() {
		intervalMs = 1000;
		longImageMode = 0;
		designWidth = 351.0F;
		designHeight = 351.0F;
		currentScale = 1.0F;
		scaleFactor = 1.5;
		itemWidth = 65;
		selectedPage = "0";
		selectedItem = "0";
		selectedStyle = "0";
		selectedColor = "0";
		musicName = "";
		templateSort = "";
		autoPlay = "true";
		frameSeconds = "10";
		videoTitle = "";
		videoFps = 15;
		musicUrl = "";
		needPay = "0";
		bgMode = "0";
		bgWidth = "351";
		bgHeight = "351";
		bgUrl = "";
		bgColor = "";
		bgType = 1;
		bgIndex = -1;
		captureMode = "1";
		cropJson = "";
		currentImagePath = "";
		pageType = 1;
		pageNum = 1;
		tempFiles = new ArrayList<>();
		mediaHelper = new MediaHelper(3, false);
		musicPath = "";
		savedImagePath = "";
		localIds = "";
		textAlign = 0;
		fontSizeValue = "";
		colorValue = "";
		lineHeightValue = "";
		letterSpacingValue = "";
		boldValue = "";
		underlineValue = "";
		obliqueValue = "";
		strikeValue = "";
		opacityValue = "";
		radiusValue = "";
		imageZIndex = -999;
		rotateValue = -1;
		textZIndex = -999;
		isEditing = false;
		shareUrl = "";
		bgUrlPrefixX = "https://imgs.photoapp.example/webimg/mbbg/mpbg_x";
		bgUrlPrefix = "https://imgs.photoapp.example/webimg/mbbg/mpbg_";
		backgroundList = new ArrayList<>();
		pdfPath = "";
		shareType = 2;
		imageEditView = null;
		shareView = null;
		saveView = null;
		qrInputView = null;
		qrElementId = "";
		qrImagePath = "";
		qrText = "";
		qrStyle = 1;
		qrPosition = 4;
		qrTheme = 1;
		qrMode = 0;
		elementId = "";
		maxZIndex = "99999999";
		elementWidth = "400";
		elementHeight = "400";
		elementOpacity = "1";
		elementRadius = "0";
		elementZIndex = "";
		elementCutout = "0";
		elementType = "";
		elementContent = "";
		latitude = "";
		longitude = "";
		cssColor = "";
		originalColor = "";
		cssBackground = "";
		cssTextAlign = "";
		cssFontSize = "";
		cssFontFamily = "";
		fontFileName = "";
		originalFontFamily = "";
		fontFile = "";
		cssLineHeight = "";
		cssLetterSpacing = "";
		cssFontWeight = "";
		cssUnderline = "";
		cssFontStyle = "";
		cssLineThrough = "";
		cssWordWrap = "";
		dragX = 0;
		dragY = 0;
		editApiPath = "/cjapi/readdatahelp.php?c_edit=eqy_";
		addApiPath = "/cjapi/readdatahelp.php?c_add=eqy_";
		localPrefix = "http://androidimg_";
		System.currentTimeMillis();
		// Draft id made from the construction time: "dh" followed by the millisecond clock value.
		draftId = "dh" + System.currentTimeMillis();
		isEditMode = false;
		isModified = false;
		isSaved = false;
		isNewText = false;
		isSharing = false;
		typesLoaded = false;
		bgCutPath = "";
		colorPalette = new int[]{0, -65536, -23296, -256, -16744448, -16776961, -8388480, -16181, -8355712, -16777216, -1,
				-5952982, -16711681, -8586240, -8388864, -2987746, -10496, -7722014, -6737204, -16726132, -16751616,
				-11861886, -11179217, -12042869, -13726889, -12156236, -7667712, -7650029, -10510688, -7357297,
				-7667573, -11179217, -9728477, -4343957, -7650029, -6737204, -16711681, -7876885, -7667573, -13447886,
				-2354116, -5374161, -16711936, -3308225, -2461482, -14634326, -10185235, -5185306, -8388652, -6632142,
				-12490271, -1468806, -7667712, -16724271, -7077677, -8355840, -47872, -2448096, -4684277, -13676721};
		touchHandler = new TouchHandler(this, 0);
		dragHandler = new TouchHandler(this, 1);
		dispatcher = new Dispatcher(11, this);
	}

	/**
	 * Opens url in the webmain screen when the application reports a network connection, with
	 * empty share fields and c_go_isclose set to "1". Without a network only a toast is shown and
	 * nothing starts.
	 */
	public static void openWebPage(HBPTView view, String url) {
		if (((pubapplication) view.getApplication()).hasNetwork()) {
			Intent intent = new Intent();
			intent.setClass(view, webmain.class);
			Bundle bundle = BundleUtils.intBundle("c_zoom", 0, 0, "c_share");
			bundle.putString("c_cur_url", url);
			bundle.putString("c_share_url", "");
			bundle.putString("c_share_name", "");
			bundle.putString("c_share_text", "");
			bundle.putString("c_go_isclose", "1");
			intent.putExtras(bundle);
			view.startActivity(intent);
			return;
		}
		((pubapplication) view.getApplication()).showToast(view.getResources().getString(R.string.net_message));
	}

	/*显示图片元素编辑面板*/
	public static void showImageEditor(HBPTView view, int mode) {
		// Loads the selected picture element into the image panel. Sentinels are reset first so a
		// previous element's z-index or rotation does not carry over; then opacity, radius and
		// z-index are read from the element fields. Mode 2 leaves the panels as they are, mode 1
		// skips the element-kind handling, and any other mode does both.
		view.imageZIndex = -999;
		view.rotateValue = -1;
		view.opacitySeek.setProgress(10);
		view.radiusSeek.setProgress(0);
		view.opacityLabel.setText(view.getResources().getString(R.string.hb_default));
		view.radiusLabel.setText(view.getResources().getString(R.string.hb_default));
		if (view.elementOpacity.length() > 0) {
			// Page opacity runs from 0 to 1 while the seek bar runs from 0 to 10. For example,
			// "0.5" becomes 5.0, rounds to 5, and sets both the bar and the label.
			view.opacityValue = String.valueOf(Math.round(Float.valueOf(view.elementOpacity).floatValue() * 10.0F));
			if (pubapplication.isNumeric(view.opacityValue)) {
				view.opacitySeek.setProgress(Integer.valueOf(view.opacityValue).intValue());
			}
			view.opacityLabel.setText(view.opacityValue);
		}
		if (view.elementRadius.length() > 0) {
			view.radiusValue = view.elementRadius.trim();
			if (pubapplication.isNumeric(view.radiusValue)) {
				view.radiusSeek.setProgress(Integer.valueOf(view.radiusValue).intValue());
			}
			// The radius label shows the value followed by a degree sign.
			BundleUtils.setTextJoined(new StringBuilder(), view.radiusValue, "\u00b0", view.radiusLabel);
		}
		if (view.elementZIndex.length() > 0) {
			view.imageZIndex = Integer.valueOf(view.elementZIndex);
		}
		// Any mode other than 2 swaps the bottom area to the image style panel and hides the text
		// input, text panels and edit tools.
		if (mode != 2) {
			view.textInputContainer.setVisibility(View.GONE);
			view.imageStylePanel.setVisibility(View.VISIBLE);
			view.textStylePanel.setVisibility(View.GONE);
			view.textStyleBar.setVisibility(View.GONE);
			view.editToolPanel.setVisibility(View.GONE);
		}
		// Modes other than 1 act on the element kind. The general QR kind opens a list of QR
		// kinds, the location kind opens the map picker, the link kind shows the URL input, and
		// everything else is treated as a picture path.
		if (mode != 1) {
			if (view.elementType.equalsIgnoreCase("tyallewm")) {
				ActivityTracker.showListDialog(view,
						"\u63d0\u793a\uff1a\u5982\u679c\u60a8\u6709\u522b\u7684\u4e8c\u7ef4\u7801\u9700\u6c42\u53ef\u4ee5\u63d0\u4ea4\u610f\u89c1\u53cd\u9988\u7ed9\u6211\u4eec",
						view.getResources().getStringArray(R.array.hb_qr_kinds), new DialogListener(view, 0));
			} else if (view.elementType.equalsIgnoreCase("tydyewm")) {
				view.openMap();
			} else if (view.elementType.equalsIgnoreCase("tyhttpewm")) {
				view.qrInputView.setVisibility(View.VISIBLE);
			} else {
				String path = view.elementContent;
				String localPrefix = view.localPrefix;
				if (path.indexOf(localPrefix) >= 0) {
					path = path.replace(localPrefix, "");
				}
				if (JsUtils.regionEquals(path, 0, 7, "file://")) {
					path = path.replace("file://", "");
				}
				view.currentImagePath = path;
				if (!JsUtils.regionEquals(path, 0, 7, "http://") && !JsUtils.regionEquals(path, 0, 8, "https://")) {
					// 去掉版本参数后按本地图片加载
					String filePath = path.indexOf("?v=") > 0 ? path.substring(0, path.indexOf("?v=")) : path;
					// On Android 10 and later, a path that does not contain the app's package name
					// after its first character is loaded through a media Uri from the
					// application, because of scoped storage. A null Uri shows the empty-image
					// drawable instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && filePath.indexOf(view.getPackageName()) <= 0) {
						Uri uri = ((pubapplication) view.getApplication()).getMediaUri(view, filePath);
						if (uri != null) {
							// The preview's tag remembers the Uri it shows, so reopening the same
							// element does not reload the image.
							if (!uri.equals(view.previewImage.getTag())) {
								view.previewImage.setTag(null);
								Glide.with(view).load(uri).into(view.previewImage);
								view.previewImage.setTag(uri);
							}
						} else {
							view.previewImage.setImageResource(R.drawable.hb_image_none);
						}
					} else {
						ImageLoader.getInstance(view).display(view.previewImage, filePath, 0, 0, 0, 0, 0);
					}
					// Cutout needs a local file, so the cutout button is turned on only for a
					// non-empty path that is not http or https.
					if (view.currentImagePath.length() > 0) {
						if (!JsUtils.regionEquals(view.currentImagePath, 0, 7, "http://")
								&& !JsUtils.regionEquals(view.currentImagePath, 0, 8, "https://")) {
							view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_on);
						} else {
							view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_off);
						}
					} else {
						view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_off);
					}
					view.imageEditView.setVisibility(View.VISIBLE);
				} else if (path.indexOf("/additem.png") > 0) {
					MediaHelper picker = PickerUtils.newRequest();
					RequestConfig config = (RequestConfig) picker.payload;
					config.useCamera = true;
					config.isSingle = true;
					config.canPreview = false;
					picker.startPicker(view, 1005);
				} else {
					// Remote pictures go straight to Glide. The cutout button then shows off,
					// since currentImagePath starts with http or https.
					Glide.with(view).load(path).into(view.previewImage);
					if (view.currentImagePath.length() > 0) {
						if (!JsUtils.regionEquals(view.currentImagePath, 0, 7, "http://")
								&& !JsUtils.regionEquals(view.currentImagePath, 0, 8, "https://")) {
							view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_on);
						} else {
							view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_off);
						}
					} else {
						view.cutoutButton.setBackgroundResource(R.drawable.hb_cutout_off);
					}
					view.imageEditView.setVisibility(View.VISIBLE);
				}
			}
		}
		// Set for every mode, including the placeholder and QR paths that show no image panel.
		view.isEditing = true;
	}

	/*显示文字元素编辑面板，从元素html中解析样式*/
	public static void showTextEditor(HBPTView view, int mode) {
		// Loads the selected text element into the text panels. Every parsed CSS field and toggle
		// value is cleared, and the colour and font grids and seek bars return to their defaults.
		// If the element's HTML holds a closing span or div, each supported CSS property is cut
		// out of it with plain string searches, and the results drive the toggle icons, alignment
		// buttons and seek bars. Mode 1 opens the style panels; any other mode opens the text
		// input with the keyboard.
		view.cssColor = "";
		view.originalColor = "";
		view.cssBackground = "";
		view.cssFontSize = "";
		view.cssTextAlign = "";
		view.cssFontFamily = "";
		view.fontFileName = "";
		view.originalFontFamily = "";
		view.fontFile = "";
		view.cssLineHeight = "";
		view.cssLetterSpacing = "";
		view.cssFontWeight = "";
		view.cssUnderline = "";
		view.cssFontStyle = "";
		view.cssLineThrough = "";
		view.cssWordWrap = "";
		view.boldValue = "";
		view.underlineValue = "";
		view.obliqueValue = "";
		view.strikeValue = "";
		view.textZIndex = -999;
		// The grids may not exist yet, so their adapters are reset only when the grid is present.
		// Selected index 0 is the default choice.
		if (view.colorGrid != null) {
			ColorGridAdapter adapter = view.colorAdapter;
			adapter.selected = 0;
			adapter.notifyDataSetChanged();
		}
		if (view.fontGrid != null) {
			FontGridAdapter adapter = view.fontAdapter;
			adapter.selected = 0;
			adapter.notifyDataSetChanged();
		}
		view.fontSizeLabel.setText(R.string.hb_default);
		view.fontSizeSeek.setProgress(0);
		view.letterSpacingLabel.setText(R.string.hb_default);
		view.letterSpacingSeek.setProgress(0);
		view.lineHeightLabel.setText(R.string.hb_default);
		view.lineHeightSeek.setProgress(0);
		// Selects the colour tab as the starting panel by running its own click handler.
		view.colorTabButton.performClick();
		// CSS parsing is attempted only when a closing span or div appears after the first
		// character, ignoring case. Plain text elements keep every CSS field empty.
		if (view.elementContent.toLowerCase().indexOf("</span>") > 0
				|| view.elementContent.toLowerCase().indexOf("</div>") > 0) {
			if (view.elementContent.indexOf("color:") > 0) {
				// "color:" also matches inside "background-color:". If the first "-color:" comes
				// after the first "color:", that first match is the text colour. Otherwise the
				// background comes first, so the text after "-color:" is searched again for the
				// next "color:". For style="background-color:#000;color:#fff", the second search
				// finds #fff.
				if (view.elementContent.indexOf("-color:") > 0) {
					if (view.elementContent.indexOf("-color:") > view.elementContent.indexOf("color:")) {
						view.cssColor = BundleUtils.cutAfter(6, view.elementContent, "color:");
					} else {
						view.cssColor = BundleUtils.cutAfter(6,
								view.cssColor = BundleUtils.cutAfter(7, view.elementContent, "-color:"), "color:");
					}
				} else {
					view.cssColor = BundleUtils.cutAfter(6, view.elementContent, "color:");
				}
				// Each value is trimmed from what follows its key in two steps. First, everything
				// from the first '>' on is dropped; then the first ';', else the first double
				// quote, else the first single quote, ends the value. For
				// #f00;font-size:20px">Hi</span>, the first step leaves #f00;font-size:20px" and
				// the second leaves #f00. A remainder without '>' gives an empty value.
				if (view.cssColor.indexOf(">") >= 0) {
					String text = view.cssColor;
					if ((view.cssColor = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssColor;
						view.cssColor = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssColor.indexOf("\"") >= 0) {
						String cut = view.cssColor;
						view.cssColor = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssColor.indexOf("'") >= 0) {
						String cut = view.cssColor;
						view.cssColor = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssColor = "";
				}
				view.originalColor = view.cssColor;
			}
			// Background colour, font size, text alignment, line height and letter spacing below
			// use the same search and two-step trim. The first argument to cutAfter equals the
			// length of the key being searched for.
			if (view.elementContent.indexOf("background-color:") > 0) {
				if ((view.cssBackground = BundleUtils.cutAfter(17, view.elementContent, "background-color:"))
						.indexOf(">") >= 0) {
					String text = view.cssBackground;
					if ((view.cssBackground = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssBackground;
						view.cssBackground = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssBackground.indexOf("\"") >= 0) {
						String cut = view.cssBackground;
						view.cssBackground = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssBackground.indexOf("'") >= 0) {
						String cut = view.cssBackground;
						view.cssBackground = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssBackground = "";
				}
			}
			if (view.elementContent.indexOf("font-size:") > 0) {
				if ((view.cssFontSize = BundleUtils.cutAfter(10, view.elementContent, "font-size:")).indexOf(">") >= 0) {
					String text = view.cssFontSize;
					if ((view.cssFontSize = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssFontSize;
						view.cssFontSize = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssFontSize.indexOf("\"") >= 0) {
						String cut = view.cssFontSize;
						view.cssFontSize = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssFontSize.indexOf("'") >= 0) {
						String cut = view.cssFontSize;
						view.cssFontSize = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssFontSize = "";
				}
			}
			if (view.elementContent.indexOf("font-family:") > 0) {
				if ((view.cssFontFamily = BundleUtils.cutAfter(12, view.elementContent, "font-family:"))
						.indexOf(">") > 0) {
					String text = view.cssFontFamily;
					if ((view.cssFontFamily = text.substring(0, text.indexOf(">"))).indexOf(";") > 0) {
						String cut = view.cssFontFamily;
						view.cssFontFamily = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssFontFamily.indexOf("\"") > 0) {
						String cut = view.cssFontFamily;
						view.cssFontFamily = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssFontFamily.indexOf("'") > 0) {
						String cut = view.cssFontFamily;
						view.cssFontFamily = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssFontFamily = "";
				}
				// Fonts are stored in the application's font directory as the family name plus
				// ".ftep". If that file is missing, the .ttf of the same family is requested from
				// the application's font address with download type 3, to be saved under the .ftep
				// name.
				if (view.cssFontFamily.length() > 0) {
					// 本地没有字体文件时下载
					String fontName = BundleUtils.joinTo(new StringBuilder(), view.cssFontFamily, ".ftep");
					if (!new File(BundleUtils.joinTo(new StringBuilder(),
							((pubapplication) view.getApplication()).fontDir, fontName)).exists()) {
						((pubapplication) view.getApplication())
								.download(BundleUtils.joinTo(
										new StringBuilder().append(((pubapplication) view.getApplication()).fontUrl),
										view.cssFontFamily, ".ttf"), 3, 0, fontName);
					}
				}
				view.originalFontFamily = view.cssFontFamily;
			}
			if (view.elementContent.indexOf("text-align:") > 0) {
				if ((view.cssTextAlign = BundleUtils.cutAfter(11, view.elementContent, "text-align:"))
						.indexOf(">") >= 0) {
					String text = view.cssTextAlign;
					if ((view.cssTextAlign = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssTextAlign;
						view.cssTextAlign = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssTextAlign.indexOf("\"") >= 0) {
						String cut = view.cssTextAlign;
						view.cssTextAlign = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssTextAlign.indexOf("'") >= 0) {
						String cut = view.cssTextAlign;
						view.cssTextAlign = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssTextAlign = "";
				}
			}
			if (view.elementContent.indexOf("line-height:") > 0) {
				if ((view.cssLineHeight = BundleUtils.cutAfter(12, view.elementContent, "line-height:"))
						.indexOf(">") >= 0) {
					String text = view.cssLineHeight;
					if ((view.cssLineHeight = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssLineHeight;
						view.cssLineHeight = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssLineHeight.indexOf("\"") >= 0) {
						String cut = view.cssLineHeight;
						view.cssLineHeight = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssLineHeight.indexOf("'") >= 0) {
						String cut = view.cssLineHeight;
						view.cssLineHeight = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssLineHeight = "";
				}
			}
			if (view.elementContent.indexOf("letter-spacing:") > 0) {
				if ((view.cssLetterSpacing = BundleUtils.cutAfter(15, view.elementContent, "letter-spacing:"))
						.indexOf(">") >= 0) {
					String text = view.cssLetterSpacing;
					if ((view.cssLetterSpacing = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssLetterSpacing;
						view.cssLetterSpacing = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssLetterSpacing.indexOf("\"") >= 0) {
						String cut = view.cssLetterSpacing;
						view.cssLetterSpacing = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssLetterSpacing.indexOf("'") >= 0) {
						String cut = view.cssLetterSpacing;
						view.cssLetterSpacing = cut.substring(0, cut.indexOf("'"));
					}
				} else {
					view.cssLetterSpacing = "";
				}
			}
			if (view.elementContent.indexOf("font-weight:") > 0) {
				if ((view.cssFontWeight = BundleUtils.cutAfter(12, view.elementContent, "font-weight:"))
						.indexOf(">") >= 0) {
					String text = view.cssFontWeight;
					if ((view.cssFontWeight = text.substring(0, text.indexOf(">"))).indexOf(";") >= 0) {
						String cut = view.cssFontWeight;
						view.cssFontWeight = cut.substring(0, cut.indexOf(";"));
					} else if (view.cssFontWeight.indexOf("\"") >= 0) {
						String cut = view.cssFontWeight;
						view.cssFontWeight = cut.substring(0, cut.indexOf("\""));
					} else if (view.cssFontWeight.indexOf("'") >= 0) {
						String cut = view.cssFontWeight;
						view.cssFontWeight = cut.substring(0, cut.indexOf("'"));
					}
					// Any non-empty font-weight value, such as 600 or bold, is normalised to
					// "bold", which is what the bold toggle checks.
					if (view.cssFontWeight.length() > 0) {
						view.cssFontWeight = "bold";
					}
				} else {
					view.cssFontWeight = "";
				}
			}
			// Underline is detected from the text before the first "underline". The last
			// "text-decoration:" in that text must come after the first character, and the text
			// between it and the word must not contain both '>' and '<', which would mean the two
			// sit in different tags. For style="text-decoration:underline" the text between is
			// empty, so cssUnderline becomes "underline".
			if (view.elementContent.indexOf("underline") > 0) {
				String text = view.elementContent;
				if ((view.cssUnderline = text.substring(0, text.indexOf("underline")))
						.lastIndexOf("text-decoration:") > 0) {
					String cut = view.cssUnderline;
					if ((view.cssUnderline = cut.substring(cut.lastIndexOf("text-decoration:") + 16)).indexOf(">") >= 0
							&& view.cssUnderline.indexOf("<") >= 0) {
						view.cssUnderline = "";
					} else {
						view.cssUnderline = "underline";
					}
				} else {
					view.cssUnderline = "";
				}
			}
			// Line-through uses the same test as underline, with its own keyword.
			if (view.elementContent.indexOf("line-through") > 0) {
				String text = view.elementContent;
				if ((view.cssLineThrough = text.substring(0, text.indexOf("line-through")))
						.lastIndexOf("text-decoration:") > 0) {
					String cut = view.cssLineThrough;
					if ((view.cssLineThrough = cut.substring(cut.lastIndexOf("text-decoration:") + 16))
							.indexOf(">") >= 0 && view.cssLineThrough.indexOf("<") >= 0) {
						view.cssLineThrough = "";
					} else {
						view.cssLineThrough = "line-through";
					}
				} else {
					view.cssLineThrough = "";
				}
			}
			// Oblique uses the same test, searching back for "font-style:" and skipping its 11
			// characters.
			if (view.elementContent.indexOf("oblique") > 0) {
				String text = view.elementContent;
				if ((view.cssFontStyle = text.substring(0, text.indexOf("oblique"))).lastIndexOf("font-style:") > 0) {
					String cut = view.cssFontStyle;
					if ((view.cssFontStyle = cut.substring(cut.lastIndexOf("font-style:") + 11)).indexOf(">") >= 0
							&& view.cssFontStyle.indexOf("<") >= 0) {
						view.cssFontStyle = "";
					} else {
						view.cssFontStyle = "oblique";
					}
				} else {
					view.cssFontStyle = "";
				}
			}
			// Only the presence of "word-wrap:" is checked; any value is taken as break-word,
			// which submitText expands into three wrapping properties.
			if (view.elementContent.indexOf("word-wrap:") > 0) {
				view.cssWordWrap = "break-word";
			}
		}
		// When the style bar is hidden the bars are reset again. The parsed pixel values further
		// down then set them.
		if (view.textStyleBar.getVisibility() == View.GONE) {
			view.fontSizeSeek.setProgress(0);
			view.lineHeightSeek.setProgress(0);
			view.letterSpacingSeek.setProgress(0);
		}
		view.fontSizeLabel.setText(view.getResources().getString(R.string.hb_default));
		view.lineHeightLabel.setText(view.getResources().getString(R.string.hb_default));
		view.letterSpacingLabel.setText(view.getResources().getString(R.string.hb_default));
		view.boldButton.setImageResource(R.drawable.hb_bold);
		view.underlineButton.setImageResource(R.drawable.hb_underline);
		view.italicButton.setImageResource(R.drawable.hb_italic);
		view.strikeButton.setImageResource(R.drawable.hb_strike);
		// textAlign is assigned only when an alignment keyword is found, so without one it keeps
		// the value it had before this call.
		view.cssTextAlign = view.cssTextAlign.trim();
		view.cssFontSize = view.cssFontSize.trim();
		// Alignment codes are 1 for left, 2 for center and 3 for right. The matching button gets
		// its highlighted icon and the other two get plain ones; submitText maps the same codes
		// back to CSS.
		if (view.cssTextAlign.indexOf("left") >= 0) {
			view.textAlign = 1;
			view.alignLeftButton.setImageResource(R.drawable.hb_align_left_on);
			view.alignCenterButton.setImageResource(R.drawable.hb_align_center);
			view.alignRightButton.setImageResource(R.drawable.hb_align_right);
		} else if (view.cssTextAlign.indexOf("center") >= 0) {
			view.textAlign = 2;
			view.alignLeftButton.setImageResource(R.drawable.hb_align_left);
			view.alignCenterButton.setImageResource(R.drawable.hb_align_center_on);
			view.alignRightButton.setImageResource(R.drawable.hb_align_right);
		} else if (view.cssTextAlign.indexOf("right") >= 0) {
			view.textAlign = 3;
			view.alignLeftButton.setImageResource(R.drawable.hb_align_left);
			view.alignCenterButton.setImageResource(R.drawable.hb_align_center);
			view.alignRightButton.setImageResource(R.drawable.hb_align_right_on);
		} else {
			view.alignLeftButton.setImageResource(R.drawable.hb_align_left);
			view.alignCenterButton.setImageResource(R.drawable.hb_align_center);
			view.alignRightButton.setImageResource(R.drawable.hb_align_right);
		}
		// Each toggle value is filled only for its exact keyword. The icons were reset to plain
		// just above, so a missing property leaves its toggle off.
		if (view.cssFontWeight.equalsIgnoreCase("bold")) {
			view.boldValue = view.cssFontWeight;
			view.boldButton.setImageResource(R.drawable.hb_bold_on);
		}
		if (view.cssUnderline.equalsIgnoreCase("underline")) {
			view.underlineValue = view.cssUnderline;
			view.underlineButton.setImageResource(R.drawable.hb_underline_on);
		}
		if (view.cssFontStyle.equalsIgnoreCase("oblique")) {
			view.obliqueValue = view.cssFontStyle;
			view.italicButton.setImageResource(R.drawable.hb_italic_on);
		}
		if (view.cssLineThrough.equalsIgnoreCase("line-through")) {
			view.strikeValue = view.cssLineThrough;
			view.strikeButton.setImageResource(R.drawable.hb_strike_on);
		}
		// Pixel values map onto seek bars offset by 8: "20px" gives "20", progress 12 and the
		// label "20px". Values without "px" after the first character leave the bar and label at
		// their defaults. Line height and letter spacing below follow the same rule.
		if (view.cssFontSize.indexOf("px") > 0) {
			view.fontSizeValue = view.cssFontSize.replace("px", "").trim();
			if (pubapplication.isNumeric(view.fontSizeValue)) {
				view.fontSizeSeek.setProgress(Integer.valueOf(view.fontSizeValue).intValue() - 8);
			}
			BundleUtils.setTextJoined(new StringBuilder(), view.fontSizeValue, "px", view.fontSizeLabel);
		}
		if (view.cssLineHeight.indexOf("px") > 0) {
			view.lineHeightValue = view.cssLineHeight.replace("px", "").trim();
			if (pubapplication.isNumeric(view.lineHeightValue)) {
				view.lineHeightSeek.setProgress(Integer.valueOf(view.lineHeightValue).intValue() - 8);
			}
			BundleUtils.setTextJoined(new StringBuilder(), view.lineHeightValue, "px", view.lineHeightLabel);
		}
		if (view.cssLetterSpacing.indexOf("px") > 0) {
			view.letterSpacingValue = view.cssLetterSpacing.replace("px", "").trim();
			if (pubapplication.isNumeric(view.letterSpacingValue)) {
				view.letterSpacingSeek.setProgress(Integer.valueOf(view.letterSpacingValue).intValue() - 8);
			}
			BundleUtils.setTextJoined(new StringBuilder(), view.letterSpacingValue, "px", view.letterSpacingLabel);
		}
		if (view.elementZIndex.length() > 0) {
			view.textZIndex = Integer.valueOf(view.elementZIndex);
		}
		// For display, the text-align key and its value are removed from the HTML. Each pair of
		// spaces becomes two non-breaking spaces so Html.fromHtml does not collapse them.
		if (view.cssTextAlign.length() > 0) {
			String html = view.elementContent.replace("text-align:", "").replace(view.cssTextAlign, "")
					.replaceAll("  ", "&nbsp;&nbsp;");
			view.textInput.setText(Html.fromHtml(html, 0));
		} else {
			String html = view.elementContent.replaceAll("  ", "&nbsp;&nbsp;");
			view.textInput.setText(Html.fromHtml(html, 0));
		}
		// Mode 1 shows the style panels. Other modes show the input, focus it and toggle the soft
		// keyboard, with HIDE_NOT_ALWAYS as the hide flag.
		if (mode == 1) {
			view.textInputContainer.setVisibility(View.GONE);
			view.textStylePanel.setVisibility(View.VISIBLE);
			view.textStyleBar.setVisibility(View.VISIBLE);
			view.imageStylePanel.setVisibility(View.GONE);
			view.editToolPanel.setVisibility(View.GONE);
		} else {
			view.textStylePanel.setVisibility(View.GONE);
			view.imageStylePanel.setVisibility(View.GONE);
			view.editToolPanel.setVisibility(View.GONE);
			view.textInputContainer.setVisibility(View.VISIBLE);
			view.textInput.setFocusable(true);
			view.textInput.setFocusableInTouchMode(true);
			view.textInput.requestFocus();
			view.inputManager.toggleSoftInput(0, 2);
		}
		view.isEditing = true;
	}

	/**
	 * Opens the membership upgrade screen with list type 2, empty price fields and the push-right
	 * animation. needRefresh on the application is cleared first, and no result is awaited.
	 */
	public static void openUpgrade(HBPTView view) {
		((pubapplication) view.getApplication()).needRefresh = false;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(view, UserPay.class);
		bundle.putInt("c_go_lb", 2);
		bundle.putString("c_go_grade", "");
		bundle.putString("c_go_price", "");
		bundle.putString("c_go_num", "");
		bundle.putString("c_go_type", "");
		bundle.putString("c_go_sort", "");
		bundle.putString("c_go_xlsort", "");
		bundle.putString("c_go_title", "\u5347\u7ea7\u4f1a\u5458");
		bundle.putString("c_go_text", "");
		bundle.putInt("c_go_zd", 1);
		intent.putExtras(bundle);
		view.startActivity(intent);
		view.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Starts the payment screen for this template with list type 17, linkId as the grade field and
	 * the current price, and waits for request 1003. payPrice keeps the price shown at that
	 * moment. On RESULT_OK the 1003 branch sets payFlag to "1", clears needPay and asks the page
	 * to resend its body.
	 */
	public static void openPayment(HBPTView view) {
		view.payPrice = view.currentPrice;
		((pubapplication) view.getApplication()).needRefresh = false;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(view, UserAdDZ.class);
		bundle.putInt("c_go_lb", 17);
		bundle.putString("c_go_grade", view.linkId);
		bundle.putString("c_go_price", view.payPrice);
		bundle.putString("c_go_num", "");
		bundle.putString("c_go_type", "");
		bundle.putString("c_go_sort", "");
		bundle.putString("c_go_xlsort", "");
		bundle.putString("c_go_title", view.pageTitle);
		bundle.putString("c_go_text", "");
		bundle.putInt("c_go_zd", 1);
		intent.putExtras(bundle);
		view.startActivityForResult(intent, 1003);
	}

	/**
	 * Switches the bottom area from browsing to editing: the template strip, extra panel, toolbar
	 * and bottom bar hide, and the edit tools show. Element types are requested through load type
	 * 6 as long as typesLoaded is not set.
	 */
	public static void enterEditMode(HBPTView view) {
		view.addImageButton.setVisibility(View.GONE);
		view.editToolPanel.setVisibility(View.VISIBLE);
		view.templateScroll.setVisibility(View.GONE);
		view.extraPanel.setVisibility(View.GONE);
		view.toolbar.setVisibility(View.GONE);
		// setEditMode treats its argument as "exit", so passing the current flag toggles it. true
		// sends iseditmode(0) and clears the flag; false sends iseditmode(1) and sets it.
		view.setEditMode(view.isEditMode);
		view.bottomBar.setVisibility(View.GONE);
		if (!view.typesLoaded) {
			view.startLoad(6, "", "");
		}
	}

	/**
	 * Builds a style string from the image panel values and sends it, with the element id, to the
	 * page's updateimghtml. Only set values are included, and opacity goes from the 0–10 panel
	 * scale to 0–1 with one decimal. For example, opacityValue "5", radiusValue "10", imageZIndex
	 * 3 and rotateValue 90 give "opacity:0.5;borderRadius:10px;zindex:3;rotate:90;".
	 */
	public static void applyImageStyle(HBPTView view) {
		view.isModified = true;
		String style;
		if (view.opacityValue.length() > 0) {
			Object[] args = new Object[1];
			double opacity = Float.valueOf(view.opacityValue) / 10.0F;
			StringBuilder builder = new StringBuilder("opacity:");
			args[0] = opacity;
			style = builder.append(String.format("%.1f", args)).append(";").toString();
		} else {
			style = "";
		}
		if (view.radiusValue.length() > 0) {
			style = BundleUtils.joinTo(StringUtils.builderOf(style, "borderRadius:"), view.radiusValue, "px;");
		}
		if (view.imageZIndex > -100) {
			style = StringUtils.appendIntText(StringUtils.builderOf(style, "zindex:"), view.imageZIndex, ";");
		}
		String fullStyle = view.rotateValue > -1
				? StringUtils.appendIntText(StringUtils.builderOf(style, "rotate:"), view.rotateValue, ";") : style;
		view.webView.loadUrl(StringUtils.joinFour(new StringBuilder("javascript:updateimghtml('"), view.elementId, "','",
				fullStyle, "');"));
	}

	/**
	 * Text elements get only a z-index, sent through updatetxthtml. For textZIndex 4 the style is
	 * "zindex:4;"; an unset z-index sends an empty style.
	 */
	public static void applyTextStyle(HBPTView view) {
		view.isModified = true;
		String style = view.textZIndex > -100
				? StringUtils.appendIntText(new StringBuilder("zindex:"), view.textZIndex, ";") : "";
		view.webView.loadUrl(StringUtils.joinFour(new StringBuilder("javascript:updatetxthtml('"), view.elementId, "','",
				style, "');"));
	}

	/**
	 * Submits the input's current text with mode 1, which updates the page but neither hides the
	 * input nor shows the empty-text dialog.
	 */
	public static void applyTextInput(HBPTView view) {
		view.submitText(null, view.textInput.getText().toString(), 1);
	}

	/**
	 * Fills the template strip from an XML reply. A date_count of "0" leaves the strip untouched.
	 * Otherwise the grid is resized to the number of lists elements, the items are cleared, and
	 * each element's child values become one adapter item. Every child is read as
	 * item(0).getFirstChild(), so a missing or empty tag throws, and the catch ends parsing
	 * quietly with the items added so far.
	 */
	public static void parseTemplateXml(HBPTView view, String xml) {
		try {
			Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
			if (!documentElement.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue()
					.equalsIgnoreCase("0")) {
				NodeList lists = documentElement.getElementsByTagName("lists");
				if (lists.getLength() > 0) {
					float density = view.displayMetrics.density;
					view.setupTemplateGrid(lists.getLength(), density);
					((Vector) view.templateAdapter.items).clear();
					for (int index = 0; index < lists.getLength(); index++) {
						Element element = (Element) lists.item(index);
						String id = element.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						String type = element.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						String title = element.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						String pic = element.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						String price = element.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						String glId = element.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
						String ptNum = element.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
						String pageWidth = element.getElementsByTagName("c_pagew").item(0).getFirstChild()
								.getNodeValue();
						String pageHeight = element.getElementsByTagName("c_pageh").item(0).getFirstChild()
								.getNodeValue();
						String sort = element.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						String xl = element.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
						// In this reply, "0" stands for an empty picture, title or linked id.
						String picPath = pic.equalsIgnoreCase("0") ? "" : pic;
						if (title.equalsIgnoreCase("0")) {
							title = "";
						}
						if (glId.equalsIgnoreCase("0")) {
							glId = "";
						}
						// An item is marked paid ("1") only when its price is not "0" and the
						// application has paying turned on; otherwise it is "0".
						String payMark = price.equalsIgnoreCase("0")
								|| ((pubapplication) view.getApplication()).payEnabled.equalsIgnoreCase("0") ? "0" : "1";
						view.templateAdapter.addItem("", id, glId, type, title, ptNum, picPath, "", payMark, "0",
								pageWidth, pageHeight, "", price, id, type, sort, xl);
					}
					view.templateAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Lists this user's saved posters from the wyx_hblist table in the template strip, newest
	 * autoid first. The grid is sized to the row count and cleared only when at least one row
	 * exists; with no rows the previous items stay. Errors are caught and ignored.
	 */
	public static void loadLocalList(HBPTView view) {
		try {
			Cursor cursor = ((pubapplication) view.getApplication()).dbHelper.getWritableDatabase()
					.rawQuery("SELECT autoid,cType,cSort,cSortXL,cLinkID,cLinkPageID,cPic,cLocPic,cTitle,cNum,cPageWidth,cPageHeight,cPrice,cYFJG,cZFFlag FROM wyx_hblist where cUid=? order by autoid desc",
							new String[]{String.valueOf(((pubapplication) view.getApplication()).userId)});
			if (cursor.moveToFirst()) {
				float density = view.displayMetrics.density;
				view.setupTemplateGrid(cursor.getCount(), density);
				((Vector) view.templateAdapter.items).clear();
				view.localIds = "";
				do {
					String autoId = cursor.getString(cursor.getColumnIndex("autoid"));
					String linkId = cursor.getString(cursor.getColumnIndex("cLinkID"));
					String linkPageId = cursor.getString(cursor.getColumnIndex("cLinkPageID"));
					String type = cursor.getString(cursor.getColumnIndex("cType"));
					String sort = cursor.getString(cursor.getColumnIndex("cSort"));
					String sortXl = cursor.getString(cursor.getColumnIndex("cSortXL"));
					String pic = cursor.getString(cursor.getColumnIndex("cPic"));
					String locPic = cursor.getString(cursor.getColumnIndex("cLocPic"));
					String title = cursor.getString(cursor.getColumnIndex("cTitle"));
					String num = cursor.getString(cursor.getColumnIndex("cNum"));
					String pageWidth = cursor.getString(cursor.getColumnIndex("cPageWidth"));
					String pageHeight = cursor.getString(cursor.getColumnIndex("cPageHeight"));
					String price = cursor.getString(cursor.getColumnIndex("cPrice"));
					String payFlag = cursor.getString(cursor.getColumnIndex("cZFFlag"));
					String payMark = price.equalsIgnoreCase("0")
							|| ((pubapplication) view.getApplication()).payEnabled.equalsIgnoreCase("0") ? "0" : "1";
					// The visible title is the price and title joined by a dash, for example
					// "0-Party".
					String fullTitle = price + "-" + title;
					if (pic.length() == 0) {
						pic = ((pubapplication) view.getApplication()).defaultPicUrl;
					}
					// localIds collects autoid and linked-page-id pairs; two rows give, for
					// example, "12_5;9_3;".
					view.localIds = view.localIds + autoId + "_" + linkPageId + ";";
					view.templateAdapter.addItem(autoId, autoId, linkPageId, type, fullTitle, num, pic, locPic, payMark,
							payFlag, pageWidth, pageHeight, "", price, linkId, "", sort, sortXl);
					view.templateAdapter.notifyDataSetChanged();
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {}
	}

	/**
	 * Requests collage templates for category lb and fills the strip with one item per entry, plus
	 * a closing "more" item whose id is "-99" and whose count is imageCount. The request is signed
	 * with a hash of the action name, lb, num, the current date and the app code, and is sent with
	 * HttpUtils.post, which returns the reply as a string. Any failure, including bad JSON, is
	 * caught and ignored.
	 */
	public static void loadTemplateList(HBPTView view, int num, String lb) {
		try {
			String sign = ActivityTracker.hashSign("get_ptmb_list" + lb + num + pubapplication.currentDate(1) + "a"
					+ view.getResources().getString(R.string.app_ptmc));
			HashMap params = new HashMap<>();
			params.put("c_lb", lb);
			params.put("c_type", "");
			params.put("c_user", ((pubapplication) view.getApplication()).userId);
			params.put("c_num", "" + num);
			params.put("c_sign", sign);
			params.put("c_app", "a" + view.getResources().getString(R.string.app_ptmc));
			String response = HttpUtils.post(((pubapplication) view.getApplication()).apiHost
					+ ((pubapplication) view.getApplication()).ptmbListPath, params, 6);
			// The reply is skipped when it is the text "http_error_400". Otherwise only a reply
			// whose success field is "true" and whose data is non-empty changes the strip.
			if (!response.equalsIgnoreCase("http_error_400")) {
				JSONObject object = new JSONObject(response);
				if (object.optString("success", "false").equalsIgnoreCase("true")) {
					String data = object.optString("data", null);
					if (!TextUtils.isEmpty(data)) {
						JSONArray array = new JSONArray(data);
						float density = view.displayMetrics.density;
						// One extra column is reserved for the "more" item appended after the
						// loop.
						view.setupTemplateGrid(array.length() + 1, density);
						((Vector) view.templateAdapter.items).clear();
						for (int index = 0; index < array.length(); index++) {
							JSONObject jsonObject = array.getJSONObject(index);
							String ptId = jsonObject.optString("pt_id", "");
							String mbName = jsonObject.optString("pt_mbname", "");
							String type = jsonObject.optString("pt_type", "");
							String title = jsonObject.optString("pt_title", "");
							String ptNum = jsonObject.optString("pt_num", "");
							String width = jsonObject.optString("pt_width", "");
							String height = jsonObject.optString("pt_height", "");
							String pic = jsonObject.optString("pt_pic", "");
							String flag = jsonObject.optString("pt_flag", "0");
							String url = jsonObject.optString("pt_url", "");
							// With paying turned off every item is free; otherwise pt_flag
							// decides.
							String payMark = ((pubapplication) view.getApplication()).payEnabled.equalsIgnoreCase("0")
									? "0" : flag;
							view.templateAdapter.addItem("", ptId, mbName, type, title, ptNum, pic, "", payMark, "0",
									width, height, url, "0", "", "", "", "");
						}
						// 末尾追加“更多”入口
						view.templateAdapter.addItem("", "-99", "\u6d77\u62a5\u62fc\u56fe", "",
								"\u6d77\u62a5\u62fc\u56fe", "" + view.imageCount,
								"https://xcximg.photoapp.example/uploadfile/xcxcomposite/pticon/m_more.png", "", "0", "0",
								"0", "0", "", "0", "", "", "", "");
						view.templateAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {}
	}

	/**
	 * Unchecks all eight option radio buttons.
	 */
	public static void clearRadios(HBPTView view) {
		view.radioOption1.setChecked(false);
		view.radioOption2.setChecked(false);
		view.radioOption3.setChecked(false);
		view.radioOption4.setChecked(false);
		view.radioOption5.setChecked(false);
		view.radioOption6.setChecked(false);
		view.radioOption7.setChecked(false);
		view.radioOption8.setChecked(false);
	}

	/*将网页内容保存为图片，长图模式下分段截取后拼接*/
	public static void saveWebViewImage(HBPTView view, int mode) {
		// Captures the page as a JPEG in the application's picture folder and copies it to the
		// gallery. Long posters are captured slice by slice and stacked; other pages use the
		// WebView's drawing cache directly. Mode 0 deletes the previous saved file first and shows
		// a result dialog in every case; other modes show a dialog only when the capture or file
		// write fails. The message starts as the failure text and is replaced by the success text
		// only after the gallery step succeeds.
		String tip = view.getResources().getString(R.string.hb_poster) + view.getResources().getString(R.string.hb_saving)
				+ view.getResources().getString(R.string.hb_failed)
				+ "\u3002\u8bf7\u5173\u95edApp\u91cd\u65b0\u6253\u5f00\u518d\u53bb\u64cd\u4f5c\u8bd5\u8bd5(\u5efa\u8bae\u9000\u51fa\u524d\u53ef\u4ee5\u5148\u4fdd\u5b58\u9875\u9762\uff0c\u70b9\u51fb\u7f16\u8f91\u91cc\u9762\u6709\u4fdd\u5b58\u9875\u9762\uff0c\u4fdd\u5b58\u7684\u6d77\u62a5\u53ef\u4ee5\u5230\u6211\u7684\u6d77\u62a5\u5217\u8868\u4e2d\u53bb\u67e5\u770b)";
		String captureMode = view.captureMode;
		// When capture mode is "0" and crop data exists, the page background is set to white for
		// the capture and back to black after it, so the cropped area is saved on white.
		if (captureMode.equalsIgnoreCase("0") && view.cropJson.length() > 0) {
			view.webView.loadUrl("javascript:an_bg_color('#ffffff');");
		}
		Bitmap bitmap;
		// In long mode the page is scrolled one view height at a time and each viewport is copied.
		// The part that does not fill a whole viewport is cut from the bottom of a capture taken
		// at the last scroll position. For example, 1300 px of content in a 486 px view gives 2
		// full slices covering 972 px; the last 328 px are cut from a capture scrolled to 814. The
		// slices are drawn at 0, 486 and 972 on a 1300 px bitmap.
		if (view.longImageMode == 1) {
			View webView = view.webView;
			webView.measure(0, 0);
			int measuredHeight = webView.getMeasuredHeight();
			int height = webView.getHeight();
			int pageCount = measuredHeight / height;
			int scrollY = webView.getScrollY();
			ArrayList parts = new ArrayList<>();
			int offset = 486;
			Bitmap lastPart = null;
			for (int page = 0; page < pageCount; page++) {
				offset = height * page;
				webView.scrollTo(0, offset);
				webView.setDrawingCacheEnabled(true);
				lastPart = Bitmap.createBitmap(webView.getDrawingCache());
				parts.add(lastPart);
				webView.setDrawingCacheEnabled(false);
			}
			int width = lastPart.getWidth();
			int totalHeight = height * pageCount;
			if (measuredHeight > totalHeight) {
				webView.scrollTo(0, measuredHeight - height);
				webView.setDrawingCacheEnabled(true);
				Bitmap drawingCache = webView.getDrawingCache();
				int rest = measuredHeight - totalHeight;
				parts.add(Bitmap.createBitmap(drawingCache, 0, drawingCache.getHeight() - rest, width, rest));
				totalHeight += rest;
				if (!drawingCache.isRecycled()) {
					drawingCache.recycle();
				}
				webView.setDrawingCacheEnabled(false);
			}
			webView.scrollTo(0, scrollY);
			bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			for (int index = 0; index < parts.size(); index++) {
				canvas.drawBitmap((Bitmap) parts.get(index), 0.0F, height * index, null);
			}
			canvas.save();
			canvas.restore();
			// The slices are recycled once they have been drawn onto the combined bitmap.
			for (int index = 0; index < parts.size(); index++) {
				Bitmap part = (Bitmap) parts.get(index);
				if (part != null && !part.isRecycled()) {
					part.recycle();
				}
			}
			System.gc();
		} else {
			view.webView.setDrawingCacheEnabled(true);
			bitmap = view.webView.getDrawingCache();
		}
		if (captureMode.equalsIgnoreCase("0") && view.cropJson.length() > 0) {
			view.webView.loadUrl("javascript:an_bg_color('#000000');");
		}
		if (bitmap != null) {
			// Mode 0 replaces the earlier saved image, so its file is removed before a new
			// timestamped name is chosen.
			if (mode == 0) {
				File file = new File(view.savedImagePath);
				if (file.exists()) {
					file.delete();
				}
			}
			String fileName = JsUtils.timestampName(".jpg", new StringBuilder("zppt_"));
			view.savedImagePath = BundleUtils.joinTo(new StringBuilder(), ((pubapplication) view.getApplication()).picDir,
					fileName);
			// Crop values are in page units and are scaled by bitmap width over body_w. For
			// example, a 1080 px capture with body_w 360 gives scale 3, so x 10, y 20, width 300
			// and height 200 become a 900 by 600 crop starting at 30, 60. Failures here are
			// ignored and the uncropped bitmap is saved.
			if (captureMode.equalsIgnoreCase("0") && view.cropJson.length() > 0) {
				try {
					JSONObject object = new JSONObject(view.cropJson);
					String x = object.optString("x", "0");
					String y = object.optString("y", "0");
					String width = object.optString("width", "0");
					String height = object.optString("height", "0");
					String bodyWidth = object.optString("body_w", "0");
					float scale = bitmap.getWidth() / Float.valueOf(bodyWidth);
					bitmap = Bitmap.createBitmap(bitmap, (int) (Float.valueOf(x).floatValue() * scale),
							(int) (Float.valueOf(y).floatValue() * scale), (int) (Float.valueOf(width).floatValue() * scale),
							(int) (Float.valueOf(height).floatValue() * scale));
				} catch (Exception e) {}
			}
			String sizeTip;
			// Unless the member level is 1, 2, 5 or 6 or the poster is paid, the image is scaled
			// to 500 px wide and the success message gains a note about the size limit.
			if (!((pubapplication) view.getApplication()).vipLevel.equalsIgnoreCase("1")
					&& !((pubapplication) view.getApplication()).vipLevel.equalsIgnoreCase("2")
					&& !((pubapplication) view.getApplication()).vipLevel.equalsIgnoreCase("5")
					&& !((pubapplication) view.getApplication()).vipLevel.equalsIgnoreCase("6")
					&& !view.payFlag.equalsIgnoreCase("1")) {
				// 非会员限制保存宽度
				bitmap = pubapplication.scaleToWidth(bitmap, 500);
				sizeTip = "\u3002\n\u63d0\u793a\uff1a\u514d\u8d39\u4f1a\u5458\u4fdd\u5b58\u666e\u901a\u56fe\u7247\u4f1a\u6bd4\u8f83\u5c0f(\u5bbd500)\uff0cVIP\u4f1a\u5458\u6216\u89e3\u9501\u7684\u56fe\u7247\u4e0d\u53d7\u9650\u5236\u3002";
			} else {
				sizeTip = "";
			}
			if (((pubapplication) view.getApplication()).saveJpeg(bitmap, view.savedImagePath, 100)) {
				// On Android 10 and later the file is added to the gallery through the application
				// under the Pictures directory, and the returned Uri is kept. Earlier versions
				// copy it into DCIM/Camera, or into DCIM when that folder is missing. Either way,
				// a media scan broadcast follows a successful step.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					if ((view.savedImageUri = ((pubapplication) view.getApplication())
							.insertToGallery(view, view.savedImagePath, fileName, Environment.DIRECTORY_PICTURES)) != null) {
						tip = view.getResources().getString(R.string.hb_poster) + view.getResources().getString(R.string.hb_saving)
								+ view.getResources().getString(R.string.hb_succeeded) + "\uff0c"
								+ view.getResources().getString(R.string.hb_in_album) + sizeTip;
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(view.savedImageUri);
						view.sendBroadcast(intent);
					}
				} else {
					String galleryDir = ((pubapplication) view.getApplication()).dcimDir + "Camera" + File.separator;
					if (!StringUtils.dirExists(galleryDir)) {
						galleryDir = ((pubapplication) view.getApplication()).dcimDir;
					}
					if (pubapplication.copyFile(view.savedImagePath, galleryDir + fileName)) {
						view.savedImageUri = Uri.fromFile(new File(BundleUtils.concat(galleryDir, fileName)));
						tip = view.getResources().getString(R.string.hb_poster) + view.getResources().getString(R.string.hb_saving)
								+ view.getResources().getString(R.string.hb_succeeded) + "\uff0c"
								+ view.getResources().getString(R.string.hb_in_album) + sizeTip;
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(BundleUtils.concat(galleryDir, fileName))));
						view.sendBroadcast(intent);
					}
				}
				if (mode == 0) {
					((pubapplication) view.getApplication()).showDialog(view, view.getResources().getString(R.string.hint_title),
							tip);
				}
			} else {
				// A failed write clears savedImagePath so nothing points at a missing file.
				view.savedImagePath = "";
				((pubapplication) view.getApplication()).showDialog(view, view.getResources().getString(R.string.hint_title), tip);
			}
			// The bitmap is recycled after writing, so the saved file and savedImageUri are the
			// only results kept.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		} else {
			((pubapplication) view.getApplication()).showDialog(view, view.getResources().getString(R.string.hint_title), tip);
		}
		// The drawing cache is turned off at the end on every path through the method.
		view.webView.setDrawingCacheEnabled(false);
	}

	/*在页面右上角放置水印并检查其加载状态*/
	public final void prepareWatermark(int session, JsCallback callback, boolean showIcon) {
		// Asks the page whether the watermark icon is ready, optionally placing it first, and
		// passes the answer to callback through JsResultCallback with the session number. Nothing
		// happens unless session is still the current video run. An exception from
		// evaluateJavascript ends the run through failVideo with a message.
		if (isVideoCurrent(session)) {
			// The script returns 'missing' when the page has no showrightico function, and
			// 'failed' when the ctrl_right_ico element has no image or the image loaded with zero
			// width. It returns 'ready' when the image loaded with a width and 'loading' while it
			// is still loading. With showIcon, showrightico is called first with the logo address,
			// the mark text and '0'; JSONObject.quote turns both arguments into valid JavaScript
			// strings.
			String script = BundleUtils.surround("(function(){if(typeof showrightico!=='function')return 'missing';",
					showIcon
					? "showrightico(" + JSONObject.quote("https://imgs.photoapp.example/pubimg/logo/dzxc_logo_256.png")
							+ "," + JSONObject.quote(getString(R.string.hb_mark)) + ",'0');" : "",
					"var n=document.getElementById('ctrl_right_ico');var i=n&&n.querySelector('img');if(!i)return 'failed';return i.complete?(i.naturalWidth>0?'ready':'failed'):'loading';})()");
			try {
				webView.evaluateJavascript(script, new JsResultCallback(this, session, callback));
				return;
			} catch (RuntimeException e) {
				failVideo(session, "\u89c6\u9891\u6c34\u5370\u51c6\u5907\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				return;
			}
		}
	}

	/*提交文字内容，按当前样式生成html并更新到页面*/
	public final void submitText(View view, String text, int mode) {
		// Turns the typed text plus the current style choices into HTML and sends it to the page:
		// a new text element is added when isNewText is set, and the selected one is replaced
		// otherwise. Mode 0 is the interactive path: it closes the input, reopens the style panels
		// in edit mode and hides the keyboard, and for empty text it shows a dialog instead.
		if (text.length() > 0) {
			// The comparison is against the element's plain text and ignores case, so changing
			// only letter case does not count as an edit unless some style field is set.
			if (!Html.fromHtml(elementContent).toString().equalsIgnoreCase(text) || fontSizeValue.length() > 0
					|| textAlign > 0 || colorValue.length() > 0 || fontFile.length() > 0 || cssLineHeight.length() > 0
					|| cssLetterSpacing.length() > 0 || cssFontWeight.length() > 0 || cssUnderline.length() > 0
					|| cssFontStyle.length() > 0 || cssLineThrough.length() > 0) {
				// A chosen font file is registered with the page, by family name and local .ftep
				// path, before the HTML that uses the family is sent.
				if (fontFile.length() > 1) {
					String fontPath = fontFile.replace(".ttf", ".ftep");
					webView.evaluateJavascript("updateFontCss(" + JSONObject.quote(cssFontFamily) + ","
							+ JSONObject.quote(localPrefix + fontPath) + ");", null);
				}
				if (fontSizeValue.length() > 0) {
					cssFontSize = BundleUtils.joinTo(new StringBuilder(), fontSizeValue, "px");
				}
				// Alignment code 1, 2 or 3 becomes left, center or right; 0 keeps the parsed
				// alignment.
				int align = textAlign;
				if (align > 0) {
					if (align != 1) {
						if (align != 2) {
							if (align == 3) {
								cssTextAlign = "right";
							}
						} else {
							cssTextAlign = "center";
						}
					} else {
						cssTextAlign = "left";
					}
				}
				if (colorValue.length() > 0) {
					cssColor = colorValue;
				}
				if (lineHeightValue.length() > 0) {
					cssLineHeight = BundleUtils.joinTo(new StringBuilder(), lineHeightValue, "px");
				}
				if (letterSpacingValue.length() > 0) {
					cssLetterSpacing = BundleUtils.joinTo(new StringBuilder(), letterSpacingValue, "px");
				}
				// Within this branch the four toggles always replace the parsed values, so a
				// toggle turned off clears its CSS.
				cssFontWeight = boldValue;
				cssUnderline = underlineValue;
				cssFontStyle = obliqueValue;
				cssLineThrough = strikeValue;
				// 替换会破坏html或js的字符
				String html = text.replace("'", "\u2018").replace("\"", "\u201c").replace("<", "\u300a")
						.replace(">", "\u300b").replace("%", "\uff05").replace("&", "&amp;").replace(" ", "&nbsp;")
						.replace("\n\n\n", "\n<br>\n");
				// The text was escaped just above. Quotes, angle brackets and percent signs become
				// full-width look-alikes so they cannot end the JavaScript string or form tags. &
				// becomes &amp; before spaces become &nbsp;, so the new entities are not escaped
				// again, and a run of three newlines becomes a <br> line. Styling is wrapped
				// around the text only when at least one CSS value is set.
				if (cssTextAlign.length() > 0 || cssFontSize.length() > 0 || cssColor.length() > 0
						|| cssFontFamily.length() > 0 || cssLineHeight.length() > 0 || cssLetterSpacing.length() > 0
						|| cssFontWeight.length() > 0 || cssUnderline.length() > 0 || cssFontStyle.length() > 0
						|| cssLineThrough.length() > 0) {
					// Multi-line text (a newline after the first character) becomes one styled
					// outer div with a plain div for each non-empty line. For example, Hi and Yo
					// on two lines with only colour #f00 give <div
					// style="color:#f00;"><div>Hi</div><div>Yo</div></div>. A <br> line from the
					// escaping becomes its own <div><br></div>.
					int indexOf = html.indexOf("\n");
					String empty = "";
					if (indexOf > 0) {
						String[] lines = html.concat("\n").split("\n");
						String style;
						if (cssTextAlign.length() > 0) {
							style = BundleUtils.joinTo(new StringBuilder("text-align:"), cssTextAlign, ";");
						} else {
							style = "";
						}
						if (cssFontFamily.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-family:"), cssFontFamily, ";");
						}
						if (cssLineHeight.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "line-height:"), cssLineHeight, ";");
						}
						if (cssLetterSpacing.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "letter-spacing:"), cssLetterSpacing,
									";");
						}
						if (cssFontSize.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-size:"), cssFontSize, ";");
						}
						if (cssColor.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "color:"), cssColor, ";");
						}
						if (cssBackground.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "background-color:"), cssBackground,
									";");
						}
						if (cssFontWeight.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-weight:"), cssFontWeight, ";");
						}
						if (cssUnderline.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "text-decoration:"), cssUnderline, ";");
						}
						if (cssFontStyle.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-style:"), cssFontStyle, ";");
						}
						if (cssLineThrough.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "text-decoration:"), cssLineThrough,
									";");
						}
						// Word wrap adds three properties so long unbroken text wraps inside the
						// element.
						String open = BundleUtils.surround("<div style=\"",
								this.cssWordWrap.length() > 0
								? BundleUtils.concat(style, "word-wrap:break-word;white-space: normal;word-break: break-all;")
								: style,
								"\">");
						String body = "";
						for (int index = 0; index < lines.length; index++) {
							if (lines[index].length() > 0) {
								body = BundleUtils.joinTo(StringUtils.builderOf(body, "<div>"), lines[index], "</div>");
							}
						}
						html = BundleUtils.concat3(open, body, "</div>");
					} else {
						// Single-line text puts alignment on an outer div and every other property
						// on an inner span. For example, center alignment and font size 20px give
						// <div style="text-align:center;"><span
						// style="font-size:20px;">Hi</span></div>; with no alignment only the span
						// is used.
						String open;
						String close;
						if (cssTextAlign.length() > 0) {
							open = BundleUtils.joinTo(new StringBuilder("<div style=\"text-align:"), cssTextAlign, ";\">");
							close = "</div>";
						} else {
							open = "";
							close = "";
						}
						String style = cssFontFamily.length() > 0
								? BundleUtils.joinTo(new StringBuilder("font-family:"), cssFontFamily, ";") : empty;
						if (cssFontSize.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-size:"), cssFontSize, ";");
						}
						if (cssColor.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "color:"), cssColor, ";");
						}
						if (cssBackground.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "background-color:"), cssBackground,
									";");
						}
						if (cssFontWeight.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-weight:"), cssFontWeight, ";");
						}
						if (cssUnderline.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "text-decoration:"), cssUnderline, ";");
						}
						if (cssFontStyle.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "font-style:"), cssFontStyle, ";");
						}
						if (cssLineThrough.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "text-decoration:"), cssLineThrough,
									";");
						}
						if (this.cssWordWrap.length() > 0) {
							style = BundleUtils.concat(style, "word-wrap:break-word;white-space: normal;word-break: break-all;");
						}
						if (cssLineHeight.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "line-height:"), cssLineHeight, ";");
						}
						if (cssLetterSpacing.length() > 0) {
							style = BundleUtils.joinTo(StringUtils.builderOf(style, "letter-spacing:"), cssLetterSpacing,
									";");
						}
						if (style.length() > 0) {
							open = StringUtils.concatFour(open, "<span style=\"", style, "\">");
							close = "</span>".concat(close);
						}
						html = BundleUtils.concat3(open, html, close);
					}
				}
				// New text is added as page element type 1, with a fresh az id, at 150 by 40, and
				// isNewText is cleared so the next submit updates that element instead of adding
				// another. scheduleRefresh then queues DelayedRunnable type 2 for one second
				// later.
				if (this.isNewText) {
					elementId = "az" + System.currentTimeMillis();
					webView.loadUrl(StringUtils.joinFour(new StringBuilder("javascript:AddElements(1,'"), elementId, "','",
							html, "','',150,40);"));
					this.isNewText = false;
				} else {
					webView.loadUrl(StringUtils.joinFour(new StringBuilder("javascript:updatedivhtml('"), elementId, "','",
							html, "')"));
				}
				scheduleRefresh();
			}
			// Mode 0 also runs when nothing was sent, so closing the input without a change still
			// marks the poster modified.
			if (mode == 0) {
				textInputContainer.setVisibility(View.GONE);
				if (isEditMode) {
					textStylePanel.setVisibility(View.VISIBLE);
					textStyleBar.setVisibility(View.VISIBLE);
					imageStylePanel.setVisibility(View.GONE);
				}
				if (view != null && inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
			}
			isModified = true;
			return;
		}
		// Empty text sends nothing, and only mode 0 tells the user.
		if (mode == 0) {
			((pubapplication) getApplication())
					.showDialog(this, getResources().getString(R.string.hint_title), getResources().getString(R.string.hb_no_text));
		}
	}

	/**
	 * Showing the overlay is immediate. The hide case is handed to DelayedRunnable type 4 after
	 * one second, on a Handler bound to the calling thread's Looper.
	 */
	public final void showLoading(boolean show) {
		if (show) {
			loadingView.setVisibility(View.VISIBLE);
			return;
		}
		new Handler().postDelayed(new DelayedRunnable(this, 4), 1000L);
	}

	/**
	 * Handles leaving the screen. A poster in edit mode that was never saved asks for
	 * confirmation, with DialogClickListener 27 on OK. Otherwise the activity finishes, returning
	 * RESULT_OK when isSaved is set.
	 */
	public final void confirmExit() {
		if (openMode == 4 && isEditMode && !isSaved) {
			new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.hint_title))
					.setMessage(getResources().getString(R.string.hb_leave_unsaved))
					.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogClickListener(27, this))
					.setNegativeButton(getResources().getString(R.string.btn_cancel), new CancelListener(3)).show();
			return;
		}
		if (isSaved) {
			setResult(RESULT_OK);
		}
		finish();
	}

	/*按裁剪参数把图片切成多张并保存*/
	public final String cutGridImages(Bitmap bitmap) {
		try {
			JSONObject object = new JSONObject(cropJson);
			String x = object.optString("x", "0");
			String y = object.optString("y", "0");
			String width = object.optString("width", "0");
			String height = object.optString("height", "0");
			String bodyWidth = object.optString("body_w", "0");
			int index = 0;
			int lineWidth = object.optInt("line_w", 0);
			String num = object.optString("num", "9");
			String blocks = object.optString("bgz", "");
			float scale = bitmap.getWidth() / Float.valueOf(bodyWidth);
			// Page units become pixels by bitmap width over body_w, and one pixel is added to left
			// and top. For example, a 1080 px capture with body_w 360 gives scale 3, so x 10
			// becomes 31, width 300 becomes 900, and line_w 2 becomes a 6 px gap.
			int left = (int) (Float.valueOf(x) * scale + 1.0F);
			int top = (int) (Float.valueOf(y) * scale + 1.0F);
			int cropWidth = (int) (Float.valueOf(width) * scale);
			int cropHeight = (int) (Float.valueOf(height) * scale);
			int gap = (int) (lineWidth * scale);
			Bitmap area = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
			int length = blocks.length();
			int number = 1;
			int saved;
			// Block x, y, w and h are page units relative to the crop area and are scaled the same
			// way. The index is raised before naming, so the first file name starts with 1.
			if (length > 1) {
				JSONArray array = new JSONArray(blocks);
				saved = 0;
				while (index < array.length()) {
					JSONObject jsonObject = array.getJSONObject(index);
					String blockX = jsonObject.optString("x", "0");
					String blockY = jsonObject.optString("y", "0");
					String blockW = jsonObject.optString("w", "0");
					String blockH = jsonObject.optString("h", "0");
					Bitmap piece = Bitmap.createBitmap(area, (int) (Float.valueOf(blockX).floatValue() * scale),
							(int) (Float.valueOf(blockY).floatValue() * scale), (int) (Float.valueOf(blockW).floatValue() * scale),
							(int) (Float.valueOf(blockH).floatValue() * scale));
					index++;
					if (saveToGallery(piece, index + "_\u5207" + num + "\u56fe_" + System.currentTimeMillis() + ".jpg")) {
						saved++;
					}
				}
			} else {
				// 默认九宫格
				int cell = (area.getWidth() - gap * 2) / 3;
				saved = 0;
				for (int row = 0; row < 3; row++) {
					for (int col = 0; col < 3; col++) {
						Bitmap piece = Bitmap.createBitmap(area, col == 0 ? 0 : col * gap + col * cell,
								row == 0 ? 0 : row * gap + row * cell, cell, cell);
						String name = number + "_\u5207" + num + "\u56fe_" + System.currentTimeMillis() + ".jpg";
						number++;
						if (saveToGallery(piece, name)) {
							saved++;
						}
					}
				}
			}
			if (area != null && !area.isRecycled()) {
				area.recycle();
				System.gc();
			}
			// Each piece was already recycled by saveToGallery, so only the area bitmap remains to
			// be freed.
			return "\u56fe\u7247\u4fdd\u5b58\u6210\u529f\uff0c\u603b\u5171" + num
					+ "\u5f20\u56fe\uff0c\u6210\u529f\u4fdd\u5b58" + saved + "\u5f20";
		} catch (Exception e) {
			return "\u5207\u56fe\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u8bd5\uff1a"
					+ e.getMessage().toString();
		}
	}

	/**
	 * Runs an FFmpeg command asynchronously. The progress text (adding music for type 1, making a
	 * video for type 2) goes to the dispatcher as message 30 under msg_a, and the shared progress
	 * dialog is shown. VideoCompleteCallback receives the outcome with the type, label and both
	 * paths; VideoLogCallback is the log callback and DialogListener the statistics callback.
	 */
	public final void runFFmpeg(String command, String outputPath, String sourcePath, String label, int type) {
		Message message = new Message();
		message.what = 30;
		Bundle bundle = new Bundle();
		if (type != 1) {
			if (type == 2) {
				bundle.putString("msg_a", getResources().getString(R.string.hb_making_video));
			}
		} else {
			bundle.putString("msg_a", getResources().getString(R.string.hb_adding_music));
		}
		message.setData(bundle);
		dispatcher.sendMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		FFmpegKit.executeAsync(command, new VideoCompleteCallback(this, type, label, outputPath, sourcePath, 2),
				new VideoLogCallback(9), new DialogListener(this, type));
	}

	/**
	 * Ends the current run and shows message, but only when session matches and a run is active.
	 * The toast is skipped while the activity is finishing or destroyed.
	 */
	public final void failVideo(int session, String message) {
		if (session == videoSession && videoActive) {
			stopVideo();
			if (!isFinishing() && !isDestroyed()) {
				((pubapplication) getApplication()).showToast(message);
			}
		}
	}

	/*停止视频生成并恢复被隐藏的控件*/
	public final void stopVideo() {
		// Tears down a video run and restores the screen. It can run more than once: the flags are
		// plain assignments, the dialog and runner are nulled after use, and the view maps are
		// empty after the first call.
		videoActive = false;
		// Clearing the flag first and removing queued main-thread work keeps the remaining steps
		// of this run from continuing while the rest is torn down.
		mainHandler.removeCallbacksAndMessages(null);
		if (rightIconShown) {
			rightIconShown = false;
			if (webView != null) {
				try {
					webView.evaluateJavascript("if(typeof showrightico==='function'){showrightico('','','1');}", null);
				} catch (RuntimeException e) {}
			}
		}
		Dialog dialog = this.videoProgressDialog;
		if (dialog != null) {
			if (dialog.isShowing()) {
				this.videoProgressDialog.dismiss();
			}
			this.videoProgressDialog = null;
		}
		VideoRunner runner = this.videoRunner;
		if (runner != null) {
			// The runner's flags are all set so any worker still running sees that the run has
			// ended; its FFmpeg session is cancelled by id and its listener is dropped.
			runner.cancelled = true;
			runner.stopFlag.set(true);
			runner.finished = true;
			runner.listener = null;
			runner.running = false;
			AbstractSession session = runner.session;
			if (session != null) {
				FFmpegKit.cancel(session.getSessionId());
			}
			// Frames still queued for encoding are drained and their bitmaps recycled. The
			// executor is then stopped with shutdownNow, which interrupts running tasks.
			while (true) {
				PendingBitmap pending = runner.frameQueue.poll();
				if (pending == null) {
					break;
				}
				if (!pending.bitmap.isRecycled()) {
					pending.bitmap.recycle();
				}
			}
			ExecutorService executor = runner.executor;
			if (executor != null && !executor.isShutdown()) {
				runner.executor.shutdownNow();
			}
			runner.cleanup();
			runner.handler.removeCallbacksAndMessages(null);
			this.videoRunner = null;
		}
		// Every hidden view gets back its earlier alpha and visibility.
		for (Map.Entry entry : (Set<Map.Entry>) hiddenViews.entrySet()) {
			((View) entry.getKey()).setAlpha((Float) this.hiddenAlphas.get(entry.getKey()));
			((View) entry.getKey()).setVisibility((Integer) entry.getValue());
		}
		hiddenViews.clear();
		this.hiddenAlphas.clear();
	}

	public final void playMusic(String path) {
		int length = path.length();
		MediaHelper helper = mediaHelper;
		if (length > 0) {
			if (path.indexOf("http://") != 0 && path.indexOf("https://") != 0) {
				helper.play(this, new PickRequest(path, false));
				return;
			}
			helper.play(this, new PickRequest(path, true));
			return;
		}
		helper.play(this, new PickRequest((byte) 0, 0));
	}

	/**
	 * A run is current only when it is active, its number is the latest, and the activity is
	 * neither finishing nor destroyed.
	 */
	public final boolean isVideoCurrent(int session) {
		return videoActive && session == videoSession && !isFinishing() && !isDestroyed();
	}

	/**
	 * Each call starts a new thread running LoadTask2 with the given type. Calls are not queued or
	 * merged, so two calls with the same type run at the same time.
	 */
	public final void startLoad(int type, String arg, String flag) {
		new Thread(new LoadTask2(this, type, arg, flag, 1)).start();
	}

	/**
	 * Runs DelayedRunnable type 2 one second later. new Handler() binds to the calling thread's
	 * Looper, so this needs a thread that has one, such as the main thread.
	 */
	public final void scheduleRefresh() {
		new Handler().postDelayed(new DelayedRunnable(this, 2), 1000);
	}

	/**
	 * Frees the picture shared through the application's clipBitmap, which the background crop and
	 * cutout results use, and clears the reference so later checks see no picture.
	 */
	public final void recycleClipBitmap() {
		if (((pubapplication) getApplication()).clipBitmap != null
				&& !((pubapplication) getApplication()).clipBitmap.isRecycled()) {
			((pubapplication) getApplication()).clipBitmap.recycle();
			((pubapplication) getApplication()).clipBitmap = null;
			System.gc();
		}
	}

	/**
	 * Reads one saved poster by autoid for the current user into localPic, localText, currentPrice
	 * and payFlag; a paid poster also clears needPay. Returns true only when the row exists, and a
	 * query error counts as not found.
	 */
	public final boolean loadLocalHb(String autoId) {
		boolean found = false;
		try {
			Cursor cursor = ((pubapplication) getApplication()).dbHelper.getWritableDatabase()
					.rawQuery("SELECT cLocPic,cNRText,cPrice,cYFJG,cZFFlag FROM wyx_hblist where cUid=? and autoid=? limit 1",
							new String[]{String.valueOf(((pubapplication) getApplication()).userId), String.valueOf(autoId)});
			if (cursor.moveToFirst()) {
				do {
					localPic = cursor.getString(cursor.getColumnIndex("cLocPic"));
					localText = cursor.getString(cursor.getColumnIndex("cNRText"));
					currentPrice = cursor.getString(cursor.getColumnIndex("cPrice"));
					if ((payFlag = cursor.getString(cursor.getColumnIndex("cZFFlag"))).equalsIgnoreCase("1")) {
						needPay = "0";
					}
				} while (cursor.moveToNext());
				found = true;
			}
			cursor.close();
		} catch (Exception e) {}
		return found;
	}

	/**
	 * Opens the map picker at the stored coordinates, using 0 for any empty value, and waits for
	 * request 1004, whose result turns the chosen place into a QR image. The coordinates are
	 * parsed as float and widened to double.
	 */
	public final void openMap() {
		String lat = latitude;
		String lng = longitude;
		String latText = lat.length() == 0 ? "0" : lat;
		String lngText = lng.length() == 0 ? "0" : lng;
		Intent intent = new Intent();
		intent.setClass(this, mapweb.class);
		Bundle bundle = BundleUtils.stringBundle("c_areano", "", "c_areaname", "");
		bundle.putString("c_keyname", "");
		bundle.putDouble("c_lat", Float.parseFloat(latText));
		bundle.putDouble("c_lng", Float.parseFloat(lngText));
		bundle.putBoolean("c_flag", false);
		bundle.putInt("c_fs", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1004);
	}

	/**
	 * Entry point for making output from the poster. Without a logged-in user it shows a toast and
	 * opens the login screen. Otherwise it shows a list dialog: video options when background
	 * music is set, or else the free list or one of the member lists.
	 */
	public final void showMakeOptions() {
		if (((pubapplication) getApplication()).userId.length() > 0) {
			// A usage record is sent once per activity on a new thread, signed with hashes of
			// fixed texts plus the date and hlId; the reply is not used.
			if (!statsSent) {
				statsSent = true;
				try {
					String date = pubapplication.currentDate(1);
					String sign = ActivityTracker.hashSign("ixvevio_savepuddata_60" + date);
					String sign2 = ActivityTracker.hashSign("wyx_qjjs_60_1_" + hlId);
					HashMap params = new HashMap<>();
					params.put("c_lb", "60");
					params.put("c_hlid", hlId);
					params.put("c_uid", ((pubapplication) getApplication()).userId);
					params.put("c_fs", "1");
					params.put("c_ac", sign);
					params.put("c_ac2", sign2);
					params.put("c_acdate", date);
					params.put("c_app", "a" + getResources().getString(R.string.app_ptmc));
					new Thread(() -> HttpUtils.post(((pubapplication) getApplication()).dataHost
							+ ((pubapplication) getApplication()).savePath, params, 6).equalsIgnoreCase("1")).start();
				} catch (Exception e) {}
			}
			if (musicUrl.length() > 0) {
				ActivityTracker.showListDialog(this, "\u751f\u6210\u89c6\u9891\u65b9\u5f0f",
						getResources().getStringArray(R.array.hb_music_video), new OptionSelectListener(this, 0));
			} else {
				// Member lists need level 1, 2, 5 or 6, or a service list that contains |hyfw|
				// after its first character. Poster mode uses its own member list.
				int arrayId = !((pubapplication) getApplication()).vipLevel.equalsIgnoreCase("1")
						&& !((pubapplication) getApplication()).vipLevel.equalsIgnoreCase("2")
						&& !((pubapplication) getApplication()).vipLevel.equalsIgnoreCase("5")
						&& !((pubapplication) getApplication()).vipLevel.equalsIgnoreCase("6")
						&& ((pubapplication) getApplication()).userServices.indexOf("|hyfw|") <= 0 ? R.array.hb_make_free
						: openMode == 4 ? R.array.hb_make_vip_poster : R.array.hb_make_vip;
				ActivityTracker.showListDialog(this, getString(R.string.hb_make_title), getResources().getStringArray(arrayId),
						new OptionSelectListener(this, 1));
			}
			return;
		}
		((pubapplication) getApplication()).showToast(getResources().getString(R.string.err_mustlogin));
		Intent intent = new Intent();
		intent.setClass(this, UserLogin.class);
		startActivity(intent);
	}

	/**
	 * Writes bitmap as a JPEG named name in the application's temp folder, adds it to the gallery
	 * the same way saveWebViewImage does, and requests a media scan when a Uri results. The return
	 * value reflects only the JPEG write. The bitmap is recycled in every case, so callers must
	 * not use it afterwards.
	 */
	public final boolean saveToGallery(Bitmap bitmap, String name) {
		boolean saved = ((pubapplication) getApplication())
				.saveJpeg(bitmap, BundleUtils.joinTo(new StringBuilder(), ((pubapplication) getApplication()).tempDir, name),
						100);
		if (saved) {
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				uri = ((pubapplication) getApplication())
						.insertToGallery(this,
								BundleUtils.joinTo(new StringBuilder(), ((pubapplication) getApplication()).tempDir, name),
								name, Environment.DIRECTORY_PICTURES);
			} else {
				String galleryDir = ((pubapplication) getApplication()).dcimDir + "Camera" + File.separator;
				if (!StringUtils.dirExists(galleryDir)) {
					galleryDir = ((pubapplication) getApplication()).dcimDir;
				}
				String source = BundleUtils.joinTo(new StringBuilder(), ((pubapplication) getApplication()).tempDir, name);
				if (pubapplication.copyFile(source, galleryDir + name)) {
					uri = Uri.fromFile(new File(BundleUtils.concat(galleryDir, name)));
				} else {
					uri = null;
				}
			}
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				sendBroadcast(intent);
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		return saved;
	}

	/**
	 * Sizes the horizontal element strip to hold count cells in one row and gives it a fresh
	 * adapter of kind 4, which drops earlier items. For example, itemWidth 65, 10 items and
	 * density 2 give a strip (65 + 5) × 10 × 2 = 1400 px wide with 130 px columns.
	 */
	public final void setupElementGrid(int count, float density) {
		int width = this.itemWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((width + 5) * count * density), -1);
		elementGrid.setLayoutParams(params);
		elementGrid.setColumnWidth((int) (width * density));
		elementGrid.setHorizontalSpacing(5);
		elementGrid.setStretchMode(GridView.NO_STRETCH);
		elementGrid.setNumColumns(count);
		ItemAdapter adapter = elementAdapter = new ItemAdapter(this, this, 4);
		elementGrid.setAdapter(adapter);
	}

	/**
	 * Adds or updates the QR code on the page through Addqrcode. The id is created only once, so
	 * repeated calls address the same element. A custom image path gets localPrefix unless it
	 * already contains it, and an empty path is sent unchanged.
	 */
	public final void addQrCode() {
		if (qrElementId.length() == 0) {
			qrElementId = "az" + System.currentTimeMillis();
		}
		String path = qrImagePath;
		if (path.length() > 0) {
			if (path.indexOf(localPrefix) < 0) {
				path = BundleUtils.concat(localPrefix, path);
			}
		}
		JsUtils.loadJs(new StringBuilder("javascript:Addqrcode(").append(qrPosition).append(",'").append(qrElementId)
				.append("',").append(qrStyle).append(",").append(qrTheme).append(",'").append(path).append("','"),
				qrText, "');", webView);
	}

	/**
	 * Downloads the QR image at url into a local file named from a hash of url and records it for
	 * deletion. If an element is selected, its image source is swapped. Otherwise a new 50 by 50
	 * general QR element is added and becomes the selected one. A download error shows a failure
	 * dialog.
	 */
	public final void addQrImage(String url) {
		try {
			String path = ((pubapplication) getApplication()).downloadImage(0, url, ActivityTracker.hashName(url) + ".png");
			tempFiles.add(path);
			if (elementId.length() > 0) {
				webView.loadUrl("javascript:updateimgsrc('" + elementId + "','" + path + "');");
				scheduleRefresh();
				return;
			}
			isModified = true;
			elementId = "az" + System.currentTimeMillis();
			webView.loadUrl("javascript:AddElements(0,'" + elementId + "','" + path
					+ "','[{\"cate\":6,\"isgl\":\"tyallewm\"}]',50,50);");
			return;
		} catch (Exception e) {
			((pubapplication) getApplication())
					.showDialog(this, getResources().getString(R.string.hint_title),
							"\u6dfb\u52a0\u5931\u8d25\uff0c\u4fdd\u5b58\u4e8c\u7ef4\u7801\u56fe\u65f6\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u8bd5\u3002");
			return;
		}
	}

	/**
	 * Same sizing as setupElementGrid but for the template strip, with adapter kind 5; callers
	 * clear and refill the new adapter's items.
	 */
	public final void setupTemplateGrid(int count, float density) {
		int width = this.itemWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((width + 5) * count * density), -1);
		templateGrid.setLayoutParams(params);
		templateGrid.setColumnWidth((int) (width * density));
		templateGrid.setHorizontalSpacing(5);
		templateGrid.setStretchMode(GridView.NO_STRETCH);
		templateGrid.setNumColumns(count);
		ItemAdapter adapter = templateAdapter = new ItemAdapter(this, this, 5);
		templateGrid.setAdapter(adapter);
	}

	/*按模板尺寸缩放网页区域并加载内容*/
	public final void layoutWebView(int mode, String templateUrl, Float width, Float height) {
		// Sizes the WebView for a design of width by height units and loads it. Mode 1 loads the
		// first content: a saved local poster, or the picture list with a QR code in poster mode.
		// Any other mode switches the template to templateUrl through changeMB. It then schedules
		// a refresh, updates the long-poster scroll hint and sets the add-image button.
		ViewTouchHelper helper = this.touchHelper;
		if (helper != null) {
			helper.reset();
		}
		// The scale is the smaller of the two screen-to-design ratios, so the whole design fits.
		// For example, a 1060 by 1500 px area and a 351 by 351 design give ratios 3.02 and 4.27,
		// so scale 3.02 and a 1060 by 1060 view. The page sizes sent to the page are the view size
		// divided by scaledDensity, about 353 by 353 at 3.
		float scale = screenWidth / width;
		float heightScale = screenHeight / height;
		if (heightScale < scale) {
			scale = heightScale;
		}
		this.currentScale = scale;
		int viewWidth = (int) (width * scale);
		int viewHeight = (int) (height * scale);
		float scaledDensity = displayMetrics.scaledDensity;
		float pageWidth = viewWidth / scaledDensity;
		float pageHeight = viewHeight / scaledDensity;
		// A long poster shows only a 486-unit-high window. For a design 320 wide in the same area,
		// the ratios 3.31 and 3.09 give a 987 by 1500 view. The page sizes computed above still
		// describe the whole design.
		if (longImageMode == 1) {
			float longScale = screenWidth / width;
			float pageScale = screenHeight / 486.0F;
			if (pageScale < longScale) {
				longScale = pageScale;
			}
			viewWidth = (int) (width * longScale);
			viewHeight = (int) (longScale * 486.0F);
		}
		View container = findViewById(R.id.hb_page);
		// When the hb_page container has been measured and either the adaptive layout applies or
		// the touch helper is enabled, ActivityTracker.fitSize replaces the sizes. The fitted
		// width then sets the scale, and the page sizes use density instead of scaledDensity. The
		// labelled break skips this in the other cases.
		fit: {
			if (container != null && container.getWidth() > 0 && container.getHeight() > 0) {
				if (!ActivityTracker.isAdaptiveLayout(this)) {
					ViewTouchHelper current = this.touchHelper;
					if (current == null || !current.enabled) {
						break fit;
					}
				}
				int[] size = ActivityTracker.fitSize(container.getWidth(), container.getHeight(), width.floatValue(),
						longImageMode == 1 ? 486.0 : height.floatValue());
				int fitWidth = size[0];
				if (fitWidth > 0) {
					viewHeight = size[1];
					float fitWidthF = fitWidth;
					this.currentScale = fitWidthF / width;
					pageWidth = fitWidthF / getResources().getDisplayMetrics().density;
					pageHeight = viewHeight / getResources().getDisplayMetrics().density;
					viewWidth = fitWidth;
				}
			}
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		this.webView.setLayoutParams(params);
		if (mode == 1) {
			// A saved local poster is reloaded from its stored text with loadLocBody; localText is
			// placed inside single quotes in the script.
			if (localHbId.length() > 0) {
				this.webView.loadUrl("javascript:loadLocBody('" + localText + "','" + localHbId + "'," + pageWidth + ","
						+ pageHeight + "," + openMode + ");");
			} else {
				StringBuilder builder = new StringBuilder();
				int currentMode = openMode;
				String prefix = "";
				String modeText = StringUtils.appendIntText(builder, currentMode, "");
				String pics = picList;
				// Outside poster mode with no picked pictures, imageCount copies of the default
				// picture fill the slots (2 give [{"url":...,"text":""},{...}]) and no prefix is
				// passed. Picked local pictures get localPrefix instead. WebLoadTask is posted one
				// second later with the auxiliary WebView.
				if (openMode != 4 && pics.length() == 0) {
					// 无图片时用默认图填充
					String item = BundleUtils.joinTo(new StringBuilder("{\"url\":\""),
							((pubapplication) getApplication()).defaultPicUrl, "\",\"text\":\"\"}");
					String items = "";
					for (int index = 0; index < imageCount; index++) {
						if (items.length() == 0) {
							items = item;
						} else {
							items = BundleUtils.concat3(items, ",", item);
						}
					}
					pics = BundleUtils.surround("[", items, "]");
				} else {
					prefix = localPrefix;
				}
				JsUtils.loadJs(StringUtils.startWith("javascript:loadImg('", pics, "','", prefix, "',").append(pageWidth)
						.append(",").append(pageHeight).append(",'"), modeText, "',1);", webView);
				if (webView != null) {
					webView.postDelayed(new WebLoadTask(webView, auxWebView, 2), 1000L);
				}
				if (openMode == 4 && !hasLocalHb) {
					addQrCode();
				}
			}
		} else {
			// For a template switch, changeMB receives the template address and both the design
			// and page sizes. In poster edit mode, setEditMode(false) sends iseditmode(1) again so
			// the new template is editable, and a new poster gets its QR code back.
			this.webView.evaluateJavascript("changeMB(" + JSONObject.quote(templateUrl) + "," + width + "," + height
					+ "," + pageWidth + "," + pageHeight + ");", null);
			if (openMode == 4 && isEditMode) {
				setEditMode(false);
			}
			if (openMode == 4 && !hasLocalHb) {
				addQrCode();
			}
		}
		scheduleRefresh();
		// Long posters show the animated scroll hint, which is handed to DelayedRunnable type 1
		// after three seconds.
		if (longImageMode == 1) {
			this.scrollHintImage.setVisibility(View.VISIBLE);
			pubapplication.startAnim(this.scrollHintImage);
			new Handler().postDelayed(new DelayedRunnable(this, 1), 3000L);
		} else {
			this.scrollHintImage.setVisibility(View.GONE);
			pubapplication.stopAnim(this.scrollHintImage);
		}
		// The add-image button shows only for collage slots without a saved poster, outside edit
		// mode, and when the slots are not already filled by picked pictures.
		if (imageCount > 0 && localHbId.length() == 0) {
			if (maxImageCount >= imageCount && picList.length() != 0 || isEditMode) {
				addImageButton.setVisibility(View.GONE);
				return;
			}
			addImageButton.setVisibility(View.VISIBLE);
			return;
		}
		addImageButton.setVisibility(View.GONE);
	}

	/**
	 * Sends the edit state to the page with iseditmode and keeps isEditMode in step. The argument
	 * means exit, so true turns editing off.
	 */
	public final void setEditMode(boolean exit) {
		if (exit) {
			isEditMode = false;
			webView.loadUrl("javascript:iseditmode(0);");
			return;
		}
		isEditMode = true;
		webView.loadUrl("javascript:iseditmode(1);");
	}

	/**
	 * Builds the image-kind panel the first time it is needed. The panel starts hidden, the close
	 * and cutout buttons are wired to ButtonClickListener 2 and 3, the extra icon is hidden, and
	 * the grid uses the column count and width computed in onCreate.
	 */
	public final void initImageTypePanel() {
		(imageTypePanel = (FrameLayout) findViewById(R.id.hb_image_type_panel)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.hb_image_type_close)).setOnClickListener(new ButtonClickListener(this, 2));
		((ImageView) findViewById(R.id.hb_image_type_cutout)).setOnClickListener(new ButtonClickListener(this, 3));
		((ImageView) findViewById(R.id.hb_image_type_extra)).setVisibility(View.GONE);
		((Button) findViewById(R.id.hb_image_type_button)).setText(getResources().getString(R.string.hb_original));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (imageTypeGrid = (GridView) findViewById(
				R.id.hb_image_type_grid)).getLayoutParams();
		imageTypeGrid.setLayoutParams(layoutParams);
		imageTypeGrid.setColumnWidth(columnWidth);
		imageTypeGrid.setNumColumns(columnCount);
		ImageTypeAdapter adapter = imageTypeAdapter = new ImageTypeAdapter(this, this);
		imageTypeGrid.setAdapter(adapter);
	}

	/*抠图：本地图片直接进入，网络图片先选择本地图片*/
	public final void startCutout(int mode) {
		// Cutout needs a local picture. A local path opens the cutout screen under request 1015. A
		// remote one first asks for a local picture under request 1016, whose result then opens
		// the same screen. With no picture, only a toast is shown. Mode 1 also hides the
		// image-kind panel.
		if (currentImagePath.length() > 0) {
			if (!JsUtils.regionEquals(currentImagePath, 0, 7, "http://")
					&& !JsUtils.regionEquals(currentImagePath, 0, 8, "https://")) {
				Intent intent = new Intent(this, ClipFGPic.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_fs", 2);
				bundle.putString("c_go_url", currentImagePath);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1015);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else {
				((pubapplication) getApplication())
						.showToast("\u60a8\u597d\uff0c\u8bf7\u5148\u9009\u62e9\u60a8\u8981\u62a0\u56fe\u7684\u56fe\u7247\u3002");
				MediaHelper picker = PickerUtils.newRequest();
				RequestConfig config = (RequestConfig) picker.payload;
				config.useCamera = true;
				config.isSingle = true;
				config.canPreview = false;
				picker.startPicker(this, 1016);
			}
		} else {
			((pubapplication) getApplication())
					.showToast("\u5bf9\u4e0d\u8d77\uff0c\u6682\u65e0\u56fe\u7247\uff0c\u65e0\u6cd5\u62a0\u56fe\u3002");
		}
		if (mode == 1) {
			imageTypePanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads templates on a new thread: BackgroundTask kind 3 when the application holds no
	 * template data yet, and kind 4 when it does.
	 */
	public final void loadTemplates() {
		if (((pubapplication) getApplication()).ptmbData.length() == 0) {
			new Thread(new BackgroundTask(this, 3)).start();
			return;
		}
		new Thread(new BackgroundTask(this, 4)).start();
	}

	@Override
	public final void finish() {
		// Raising videoSession before stopVideo makes every pending callback of the current run
		// stale before the activity closes.
		videoSession++;
		stopVideo();
		super.finish();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Dispatches results by request code. Most branches act only on RESULT_OK and leave
		// through the result label. Codes 1001 and 1020 fall through to the shared block at the
		// end, which adds a picked picture as a new element. super.onActivityResult runs last,
		// except when the custom QR copy fails and the method returns early.
		String extra = "";
		result: {
			if (requestCode != 1020) {
				if (requestCode == 2001) {
					// 选择背景音乐
					if (resultCode == RESULT_OK && ((pubapplication) getApplication()).selectedMusic.length() > 1) {
						// For background music, a local file is copied once into the font folder
						// under a hash of its path plus .mp3, and later picks of the same file
						// reuse that copy. A remote address is played as it is, and if the copy
						// fails the original path is played.
						if ((musicPath = ((pubapplication) getApplication()).selectedMusic).indexOf("http://") != 0
								&& musicPath.indexOf("https://") != 0) {
							String fileName = ActivityTracker.hashName(musicPath) + ".mp3";
							String fontDir = ((pubapplication) getApplication()).fontDir;
							File file = new File(fontDir, fileName);
							if (file.exists()) {
								musicPath = file.getAbsolutePath();
							} else {
								if (pubapplication.copyFile(musicPath, fontDir + fileName)) {
									musicPath = BundleUtils.concat(fontDir, fileName);
								}
							}
						}
						playMusic(musicPath);
					}
					break result;
				}
				switch (requestCode) {
					case 1001:
						break;
					// An element made on another screen is read from the tmp_create_qjmbzs
					// preferences and added as page element type 2 with its picture, content,
					// width and height.
					case 1002:
						if (resultCode == RESULT_OK) {
							SharedPreferences sharedPreferences = getSharedPreferences("tmp_create_qjmbzs", Context.MODE_PRIVATE);
							String pic = sharedPreferences.getString("qjzs_pic", null);
							String width = sharedPreferences.getString("qjzs_w", null);
							String height = sharedPreferences.getString("qjzs_h", null);
							String content = sharedPreferences.getString("qjzs_c", null);
							isModified = true;
							elementId = "az" + System.currentTimeMillis();
							StringBuilder builder = new StringBuilder("javascript:AddElements(2,'");
							StringUtils.appendFour(builder, elementId, "','", pic, "','");
							StringUtils.appendFour(builder, content, "',", width, ",");
							JsUtils.loadJs(builder, height, ");", webView);
						}
						break result;
					// After payment the poster counts as paid, the progress dialog is shown, and
					// the page is asked through jstoappreadbody(1) to send its body again.
					case 1003:
						if (resultCode == RESULT_OK) {
							payFlag = "1";
							needPay = "0";
							progressDialog.setMessage(getResources().getString(R.string.hb_loading_poster));
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
							this.webView.loadUrl("javascript:jstoappreadbody(1);");
						}
						break result;
					// The chosen place is read from the LatLngText preferences and turned into a
					// route page address on the API host. That address, URL-encoded, becomes the
					// data of a QR image from the QR host, which addQrImage downloads and places.
					case 1004:
						if (resultCode == RESULT_OK) {
							SharedPreferences sharedPreferences = getSharedPreferences("LatLngText", Context.MODE_PRIVATE);
							latitude = sharedPreferences.getString("dw_lat", "");
							longitude = sharedPreferences.getString("dw_lng", "");
							String keyName = sharedPreferences.getString("dw_keyname", "");
							String mapUrl = StringUtils.joinThree(new StringBuilder()
									.append(((pubapplication) getApplication()).apiHost)
									.append("/m/maprouter.php?lat=").append(latitude).append("&lng="), longitude,
									"&add=", keyName);
							try {
								addQrImage(((pubapplication) getApplication()).qrHost + "/qr.php?size=3&data="
										+ URLEncoder.encode(mapUrl, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								((pubapplication) getApplication())
										.showTimedToast(3000,
												"\u64cd\u4f5c\u5931\u8d25\uff0c\u5185\u5bb9\u4e2d\u53ef\u80fd\u6709\u975e\u6cd5\u5b57\u7b26\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c\u8bd5\u8bd5\u3002");
							}
						}
						break result;
					// A new picture for the selected image element. With cutout on for that
					// element it goes to startCutout; otherwise it replaces the element's source
					// with the local path. The add-image button hides either way.
					case 1005:
						if (resultCode == RESULT_OK) {
							isModified = true;
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								if (elementCutout.equalsIgnoreCase("1")) {
									currentImagePath = selected.get(0);
									startCutout(0);
								} else {
									this.webView.loadUrl("javascript:updateimgsrc('" + elementId + "','" + localPrefix
											+ selected.get(0) + "');");
									scheduleRefresh();
								}
								addImageButton.setVisibility(View.GONE);
							} else {
								((pubapplication) getApplication()).showToast(getResources().getString(R.string.savePicFailed));
							}
						}
						break result;
					case 1006:
						// 自定义二维码图片
						if (resultCode == RESULT_OK) {
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								// The previous custom QR file is deleted and the new picture is
								// copied to the picture folder under the user id and time. Its
								// path and the QR settings are stored in app_pub_set before the
								// preview updates and addQrCode refreshes the page.
								if (qrImagePath.length() > 0) {
									File file = new File(qrImagePath);
									if (file.exists()) {
										file.delete();
									}
								}
								String fileName = ((pubapplication) getApplication()).userId + "_zdewm_"
										+ System.currentTimeMillis() + ".jpg";
								// On Android 10 and later, a picture outside app storage is copied
								// through its content Uri. If that fails, the method returns at
								// once, before the settings are written and before
								// super.onActivityResult.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && selected.get(0).indexOf(getPackageName()) <= 0) {
									if (!((pubapplication) getApplication())
											.copyUriToFile(this, selected.get(0), null,
													BundleUtils.joinTo(new StringBuilder(),
															((pubapplication) getApplication()).picDir, fileName))) {
										((pubapplication) getApplication())
												.showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u662f\u5426\u6709\u6743\u9650\uff0c\u518d\u8fdb\u884c\u64cd\u4f5c\u8bd5\u8bd5\u3002");
										return;
									}
								} else {
									pubapplication.copyFile(selected.get(0),
											((pubapplication) getApplication()).picDir + fileName);
								}
								qrImagePath = BundleUtils.joinTo(new StringBuilder(),
										((pubapplication) getApplication()).picDir, fileName);
								SharedPreferences.Editor editor = getSharedPreferences("app_pub_set", Context.MODE_PRIVATE).edit();
								editor.putString("s_ewm_pic", qrImagePath);
								editor.putString("s_ewm_txt", qrText);
								editor.putInt("s_ewm_css", qrStyle);
								editor.putInt("s_ewm_wz", qrPosition);
								editor.putInt("s_ewm_th", qrTheme);
								editor.commit();
								ImageLoader.getInstance(this).display(qrImage, qrImagePath, R.drawable.hb_qr_none, 100, 100, 0, 1);
								addQrCode();
							} else {
								((pubapplication) getApplication()).showToast(getResources().getString(R.string.savePicFailed));
							}
						}
						break result;
					case 1007:
						if (resultCode == RESULT_OK) {
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								String items = "";
								for (int index = 0; index < selected.size(); index++) {
									if (selected.get(index).length() > 0) {
										if (items.length() == 0) {
											items = BundleUtils.joinTo(StringUtils.builderOf(items, "{\"url\":\""),
													selected.get(index), "\",\"text\":\"\"}");
										} else {
											items = BundleUtils.joinTo(StringUtils.builderOf(items, ",{\"url\":\""),
													selected.get(index), "\",\"text\":\"\"}");
										}
									}
								}
								// The picked pictures become picList; fewer than 3 characters
								// means none were usable. imageCount becomes the number picked,
								// maxImageCount grows to match, and the page is laid out again in
								// mode 1, which loads the pictures.
								picList = items.length() < 3 ? "" : BundleUtils.surround("[", items, "]");
								int size = selected.size();
								imageCount = size;
								if (maxImageCount < size) {
									maxImageCount = size;
								}
								layoutWebView(1, "", designWidth, designHeight);
								bgMode = "0";
							}
						}
						break result;
					case 1008:
						if (resultCode == RESULT_OK) {
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								// A picked picture becomes the page background directly, through
								// changeBG type 3 with the current bgMode.
								JsUtils.loadJs(new StringBuilder("javascript:changeBG(3,'").append(localPrefix)
										.append(selected.get(0)).append("','"), bgMode, "');", webView);
							}
						}
						break result;
					case 1009:
						// 选择背景图后进入裁剪
						if (resultCode == RESULT_OK) {
							// For a background crop, the shared clipBitmap is freed and the pick
							// is decoded into it. If that works, the crop screen opens under
							// request 1010 at a size that fits the background into the screen.
							recycleClipBitmap();
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								try {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
											&& selected.get(0).indexOf(getPackageName()) <= 0) {
										Uri uri = ((pubapplication) getApplication())
												.getMediaUri(this, selected.get(0));
										pubapplication application = (pubapplication) getApplication();
										application.clipBitmap = pubapplication.decodeUri(this, uri, null);
									} else {
										((pubapplication) getApplication()).clipBitmap = BitmapFactory
												.decodeFile(selected.get(0), null);
									}
								} catch (OutOfMemoryError e) {
									// When decoding runs out of memory it is retried with
									// inSampleSize 4, so each side is a quarter of the original
									// and the pixel count a sixteenth.
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 4;
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
											&& selected.get(0).indexOf(getPackageName()) <= 0) {
										Uri uri = ((pubapplication) getApplication())
												.getMediaUri(this, selected.get(0));
										pubapplication application = (pubapplication) getApplication();
										application.clipBitmap = pubapplication.decodeUri(this, uri, options);
									} else {
										((pubapplication) getApplication()).clipBitmap = BitmapFactory
												.decodeFile(selected.get(0), options);
									}
								}
								if (((pubapplication) getApplication()).clipBitmap != null) {
									// For example, a 351 by 351 background in a 1060 by 1500 area
									// gives scale 3.02 and a crop of about 1060 by 1060.
									float scale = screenWidth / Float.valueOf(bgWidth);
									float heightScale = screenHeight / Float.valueOf(bgHeight);
									if (heightScale < scale) {
										scale = heightScale;
									}
									int clipWidth = (int) BundleUtils.scaled(bgWidth, scale);
									int clipHeight = (int) BundleUtils.scaled(bgHeight, scale);
									Intent clipIntent = new Intent();
									clipIntent.setClass(this, ClipPicture.class);
									Bundle bundle = BundleUtils.intBundle("c_go_width", clipWidth, clipHeight,
											"c_go_height");
									bundle.putString("c_go_bs", "0");
									bundle.putInt("c_go_where", 0);
									clipIntent.putExtras(bundle);
									startActivityForResult(clipIntent, 1010);
								} else {
									((pubapplication) getApplication())
											.showToast(getResources().getString(R.string.savePicFailed)
													+ selected.get(0));
								}
							}
						}
						break result;
					case 1010:
						if (resultCode == RESULT_OK) {
							// The cropped picture replaces the previous temporary background. The
							// old file is removed, the clip is saved as JPEG at quality 90 under a
							// new timestamped name, and it is sent as the background.
							if (bgCutPath.length() > 0) {
								File file = new File(bgCutPath);
								if (file.exists()) {
									file.delete();
								}
							}
							bgCutPath = ((pubapplication) getApplication()).tempDir + "pt_bgcuttmp"
									+ System.currentTimeMillis() + ".jpg";
							if (((pubapplication) getApplication())
									.saveJpeg(((pubapplication) getApplication()).clipBitmap, bgCutPath, 90)) {
								JsUtils.loadJs(new StringBuilder("javascript:changeBG(3,'").append(localPrefix)
										.append(bgCutPath).append("','"), bgMode, "');", webView);
							} else {
								((pubapplication) getApplication()).showToast(getResources().getString(R.string.hb_save_failed));
							}
						}
						break result;
					case 1011:
						if (resultCode == RESULT_OK) {
							ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
							if (selected.size() > 0) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
										&& selected.get(0).indexOf(getPackageName()) <= 0) {
									Uri uri = ((pubapplication) getApplication()).getMediaUri(this,
											selected.get(0));
									Glide.with(this).load(uri).into((ImageView) null);
								} else {
									Glide.with(this).load("file://" + selected.get(0)).into((ImageView) null);
								}
							}
						}
						break result;
					default:
						switch (requestCode) {
							case 1015:
								// 抠图结果
								if (resultCode == RESULT_OK) {
									// A cutout result arrives in the shared clipBitmap. It is
									// saved as a PNG, which keeps transparency, and its size is
									// recorded on the application. The element's source is then
									// replaced with the new path and pixel size, and the shared
									// picture is freed whether saving worked or not.
									if (((pubapplication) getApplication()).clipBitmap != null) {
										String cutoutPath = ((pubapplication) getApplication()).tempDir + "tmp_fgsel"
												+ System.currentTimeMillis() + ".png";
										if (((pubapplication) getApplication())
												.savePng(((pubapplication) getApplication()).clipBitmap, cutoutPath, 100)) {
											((pubapplication) getApplication()).cutoutPath = cutoutPath;
											((pubapplication) getApplication()).cutoutWidth = ((pubapplication) getApplication()).clipBitmap
													.getWidth();
											((pubapplication) getApplication()).cutoutHeight = ((pubapplication) getApplication()).clipBitmap
													.getHeight();
											tempFiles.add(cutoutPath);
											StringBuilder builder = new StringBuilder("javascript:updateimgsrc('");
											StringUtils.appendFour(builder, elementId, "','", localPrefix, cutoutPath);
											webView.loadUrl(builder.append("','")
													.append(((pubapplication) getApplication()).cutoutWidth).append("','")
													.append(((pubapplication) getApplication()).cutoutHeight).append("');")
													.toString());
											scheduleRefresh();
											addImageButton.setVisibility(View.GONE);
										} else {
											((pubapplication) getApplication())
													.showToast("\u56fe\u7247\u62a0\u56fe\u5931\u8d25\uff0c\u8bf7\u7a0d\u7b49\u8bd5\u8bd5.");
										}
										recycleClipBitmap();
									} else {
										((pubapplication) getApplication())
												.showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u7b49\u8bd5\u8bd5.");
									}
								}
								break;
							case 1016:
								// A local picture chosen for cutout goes straight to the cutout
								// screen under request 1015.
								if (resultCode == RESULT_OK) {
									isModified = true;
									ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
									if (selected.size() > 0) {
										Intent clipIntent = new Intent(this, ClipFGPic.class);
										Bundle bundle = new Bundle();
										bundle.putInt("c_go_fs", 2);
										bundle.putString("c_go_url", selected.get(0));
										clipIntent.putExtras(bundle);
										startActivityForResult(clipIntent, 1015);
										overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
									} else {
										((pubapplication) getApplication()).showToast(getResources().getString(R.string.savePicFailed));
									}
								}
								break;
							case 1017:
								// A new picture for the element, after which the image-kind panel
								// opens. On first use the panel is built and its types are loaded
								// through load type 7.
								if (resultCode == RESULT_OK) {
									isModified = true;
									ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
									if (selected.size() > 0) {
										currentImagePath = selected.get(0);
										this.webView.loadUrl("javascript:updateimgsrc('" + elementId + "','" + localPrefix
												+ selected.get(0) + "');");
										scheduleRefresh();
										imageEditView.setVisibility(View.GONE);
										if (imageTypePanel == null) {
											initImageTypePanel();
											startLoad(7, "", "1");
										}
										imageTypePanel.setVisibility(View.VISIBLE);
										addImageButton.setVisibility(View.GONE);
									} else {
										((pubapplication) getApplication()).showToast(getResources().getString(R.string.savePicFailed));
									}
								}
								break;
							default:
								break;
						}
						break result;
				}
			}
			// 添加图片元素（1001普通图片，1020二维码图片）
			if (resultCode == RESULT_OK) {
				// Only the picture's size is read (inJustDecodeBounds). The element is added 200
				// units wide with its height kept in proportion.
				ArrayList<String> selected = intent.getStringArrayListExtra("select_result");
				if (selected.size() > 0) {
					isModified = true;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && selected.get(0).indexOf(getPackageName()) <= 0) {
						try {
							Uri uri = ((pubapplication) getApplication()).getMediaUri(this, selected.get(0));
							try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(uri, "r")) {
								BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
							}
						} catch (Exception e) {}
					} else {
						BitmapFactory.decodeFile(selected.get(0), options);
					}
					int outWidth = options.outWidth;
					// For example, a 1200 by 900 picture gives 900 / (1200 / 200) = 150, so the
					// element is 200 by 150.
					int elementHeight = (int) ((double) (float) options.outHeight / (outWidth / 200.0F));
					elementId = "az" + System.currentTimeMillis();
					// Request 1020 marks the element as a general QR code with category 6; other
					// codes pass an empty attribute text.
					String attrs = requestCode == 1020 ? "[{\"cate\":6,\"isgl\":\"tyallewm\"}]" : extra;
					StringBuilder builder = new StringBuilder("javascript:AddElements(0,'");
					builder.append(elementId);
					builder.append("','");
					builder.append(localPrefix);
					StringUtils.appendFour(builder, selected.get(0), "','", attrs, "',200,");
					webView.loadUrl(builder.append(elementHeight).append(");").toString());
				} else {
					((pubapplication) getApplication()).showToast(getResources().getString(R.string.pics_get_warn));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// The no-title feature is requested before the content view is set, as Window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.hbptview);
		// StrictMode only logs disk and network use on this thread. The VM policy, however, ends
		// the process when a SQLite object is found unclosed, so cursors opened here need closing.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
				.detectNetwork().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog()
				.penaltyDeath().build());
		((pubapplication) getApplication()).cutoutPath = "";
		((pubapplication) getApplication()).cutoutWidth = 0;
		((pubapplication) getApplication()).cutoutHeight = 0;
		// Launch extras must be present. Optional strings are copied only when present; otherwise
		// the field defaults stay.
		BaseBundle extras = getIntent().getExtras();
		openMode = extras.getInt("c_in_fs");
		maxImageCount = imageCount = extras.getInt("c_in_num");
		inputWidth = extras.getInt("c_in_width");
		inputHeight = extras.getInt("c_in_height");
		linkId = extras.getString("c_in_linkid");
		picList = extras.getString("c_in_piclist");
		if (extras.getString("c_in_hlid") != null) {
			hlId = extras.getString("c_in_hlid");
		}
		if (extras.getString("c_in_type") != null) {
			extras.getString("c_in_type");
		}
		if (extras.getString("c_in_sort") != null) {
			sortId = extras.getString("c_in_sort");
		}
		if (extras.getString("c_in_xl") != null) {
			subSortId = extras.getString("c_in_xl");
		}
		if (extras.getString("c_in_title") != null) {
			pageTitle = extras.getString("c_in_title");
		}
		if (extras.getString("c_in_pic") != null) {
			picUrl = extras.getString("c_in_pic");
		}
		if (extras.getString("c_in_tag") != null) {
			tagText = extras.getString("c_in_tag");
		}
		if (extras.getString("c_in_locpic") != null) {
			localPic = extras.getString("c_in_locpic");
		}
		if (extras.getString("c_in_price") != null) {
			currentPrice = extras.getString("c_in_price");
		}
		if (extras.getString("c_in_flag") != null) {
			payFlag = extras.getString("c_in_flag");
		}
		if (extras.getString("c_in_lochbid") != null && (localHbId = extras.getString("c_in_lochbid")).length() > 0) {
			hasLocalHb = true;
		}
		if (extras.getString("c_in_loctext") != null) {
			localText = extras.getString("c_in_loctext");
		}
		if (extras.getString("c_in_mrtxt") != null) {
			extras.getString("c_in_mrtxt");
		}
		// 按标签对应模板分类
		templateSort = subSortId;
		// Known tag texts select a fixed template category id; any other tag keeps the
		// sub-category from the extras.
		if (tagText.equalsIgnoreCase("\u5347\u5b66")) {
			templateSort = "838";
		} else if (tagText.equalsIgnoreCase("\u5e74\u4f1a")) {
			templateSort = "841";
		} else if (tagText.equalsIgnoreCase("\u5546\u52a1")) {
			templateSort = "842";
		} else if (tagText.equalsIgnoreCase("\u9080\u8bf7\u51fd")) {
			templateSort = "802";
		} else if (tagText.equalsIgnoreCase("\u62db\u8058")) {
			templateSort = "804";
		} else if (tagText.equalsIgnoreCase("\u5f00\u4e1a")) {
			templateSort = "839";
		} else if (tagText.equalsIgnoreCase("\u751f\u65e5")) {
			templateSort = "835";
		} else if (tagText.equalsIgnoreCase("\u5b9d\u5b9d")) {
			templateSort = "815";
		} else if (tagText.equalsIgnoreCase("\u5a5a\u793c")) {
			templateSort = "834";
		} else if (tagText.equalsIgnoreCase("\u4e54\u8fc1")) {
			templateSort = "837";
		}
		// Payment is needed only for a priced, unpaid template while the application has paying
		// turned on.
		if (!payFlag.equalsIgnoreCase("1") && !currentPrice.equalsIgnoreCase("0")) {
			if (((pubapplication) getApplication()).payEnabled.equalsIgnoreCase("0")) {
				needPay = "0";
			} else {
				needPay = "1";
			}
		} else {
			needPay = "0";
		}
		// Poster mode takes its design size from the extras. Zero in either extra gives the 320 by
		// 486 default, and a height over 486 turns on long mode.
		if (openMode == 4) {
			float width = designWidth = inputWidth;
			float height = inputHeight;
			designHeight = height;
			if (width != 0.0F && height != 0.0F) {
				if (height > 486.0F) {
					longImageMode = 1;
				}
			} else {
				designWidth = 320.0F;
				designHeight = 486.0F;
			}
			this.itemWidth = 80;
			isPosterMode = true;
		}
		(this.displayMetrics = new DisplayMetrics()).setTo(ActivityTracker.getDisplayMetrics(this));
		inputManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
		DisplayMetrics metrics = this.displayMetrics;
		// The drawing area is the screen width minus 20, and the height left after the status bar,
		// title bar, button bar and 20 px; poster mode also subtracts the template strip. For
		// example, a 2340 px screen with an 80 px status bar, a 132 px title and 150 px of buttons
		// leaves 1958 px.
		screenWidth = metrics.widthPixels - 20;
		int heightPixels = metrics.heightPixels;
		int availableHeight = screenHeight = heightPixels - pubapplication.statusBarHeight(this)
				- getResources().getDimensionPixelSize(R.dimen.titleLayoutHeightSmall)
				- getResources().getDimensionPixelSize(R.dimen.buttonLayoutHeight) - 20;
		if (openMode == 4) {
			screenHeight = availableHeight - getResources().getDimensionPixelSize(R.dimen.hb_strip_height);
		}
		// Columns for the image-kind grid are the area width minus 20, divided by the thumbnail
		// size: for example, 1040 / 240 = 4, so columnWidth is 1060 / 4 = 265. The thumbnail must
		// be no wider than the area minus 20, or the count is 0 and the next division fails.
		int count = columnCount = (screenWidth - 20) / getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		columnWidth = screenWidth / count;
		pdfPath = BundleUtils.joinTo(new StringBuilder().append(((pubapplication) getApplication()).tempDir),
				((pubapplication) getApplication()).userId, "_tmpPDF.pdf");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		ViewGroup root = (RelativeLayout) findViewById(R.id.hb_root);
		// Overlays are added to the root in order and start hidden, so a later one (the QR input
		// is last) draws above earlier ones when both are shown.
		root.addView(loadingView = super.getLayoutInflater().inflate(R.layout.loading, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		loadingView.setVisibility(View.GONE);
		root.addView(imageEditView = super.getLayoutInflater().inflate(R.layout.hb_image_edit, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageEditView.setVisibility(View.GONE);
		root.addView(shareView = super.getLayoutInflater().inflate(R.layout.hb_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		shareView.setVisibility(View.GONE);
		root.addView(saveView = super.getLayoutInflater().inflate(R.layout.hb_save, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		saveView.setVisibility(View.GONE);
		root.addView(qrInputView = super.getLayoutInflater().inflate(R.layout.hb_qr_input, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		qrInputView.setVisibility(View.GONE);
		EditText qrInput = (EditText) qrInputView.findViewById(R.id.hb_qr_url);
		((Button) qrInputView.findViewById(R.id.hb_qr_cancel)).setOnClickListener(new ButtonClickListener(this, 27));
		((Button) qrInputView.findViewById(R.id.hb_qr_ok)).setOnClickListener(new EditClickListener(this, qrInput, 3));
		(footerText = (TextView) findViewById(R.id.hb_footer)).setText(getResources().getString(R.string.hb_footer_tip));
		if (((pubapplication) getApplication()).tipSwitch != 1) {
			footerText.setVisibility(View.GONE);
		}
		titleText = (TextView) findViewById(R.id.hb_title);
		(progressDialog = new ProgressDialog(this)).setTitle(null);
		progressDialog.setOnKeyListener(new ProgressKeyListener(3, this));
		((ImageView) findViewById(R.id.hb_back)).setOnClickListener(new ViewClickListener(this, 11));
		(addImageButton = (Button) findViewById(R.id.hb_add_image)).setVisibility(View.GONE);
		addImageButton.setOnClickListener(new ViewClickListener(this, 19));
		View makePanel = (RelativeLayout) findViewById(R.id.hb_make);
		TextView makeText = (TextView) findViewById(R.id.hb_make_text);
		makePanel.setOnClickListener(new ViewClickListener(this, 28));
		((Button) findViewById(R.id.hb_btn_edit)).setOnClickListener(new ButtonClickListener(this, 7));
		((Button) findViewById(R.id.hb_btn_background)).setOnClickListener(new ButtonClickListener(this, 17));
		((TextView) findViewById(R.id.hb_qr_set_text)).setText(R.string.hb_my_qr);
		(qrSettingPanel = (RelativeLayout) findViewById(R.id.hb_qr_set)).setVisibility(View.GONE);
		// The QR settings strip appears only for a new poster.
		if (openMode == 4 && !hasLocalHb) {
			qrSettingPanel.setVisibility(View.VISIBLE);
		}
		qrSettingPanel.setOnClickListener(new ButtonClickListener(this, 26));
		(actionPanel = (RelativeLayout) findViewById(R.id.hb_action)).setOnClickListener(new ButtonClickListener(this, 28));
		menuImage = (ImageView) findViewById(R.id.hb_menu_img);
		this.menuText = (TextView) findViewById(R.id.hb_menu_text);
		((RelativeLayout) findViewById(R.id.hb_save_page)).setOnClickListener(new ButtonClickListener(this, 29));
		RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.hb_bottom);
		toolbar = (LinearLayout) findViewById(R.id.hb_toolbar);
		templateScroll = (HorizontalScrollView) findViewById(R.id.hb_template_scroll);
		(elementScroll = (HorizontalScrollView) findViewById(R.id.hb_element_scroll)).setVisibility(View.GONE);
		(elementPanel = (LinearLayout) findViewById(R.id.hb_element_panel)).setVisibility(View.GONE);
		(extraPanel = (RelativeLayout) findViewById(R.id.hb_background_panel)).setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.hb_bottom_bar);
		(saveButton = (Button) findViewById(R.id.hb_btn_save)).setOnClickListener(new ViewClickListener(this, 0));
		(templateButton = (Button) findViewById(R.id.hb_btn_template)).setOnClickListener(new ViewClickListener(this, 1));
		(previewButton = (Button) findViewById(R.id.hb_btn_preview)).setOnClickListener(new ViewClickListener(this, 2));
		(textButton = (Button) findViewById(R.id.hb_btn_text)).setOnClickListener(new ViewClickListener(this, 3));
		(qrButton = (Button) findViewById(R.id.hb_btn_qr)).setVisibility(View.GONE);
		qrButton.setOnClickListener(new ViewClickListener(this, 4));
		(editToolPanel = (LinearLayout) findViewById(R.id.hb_edit_tools)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.hb_tool_image)).setOnClickListener(new ViewClickListener(this, 5));
		((ImageView) findViewById(R.id.hb_tool_text)).setOnClickListener(new ViewClickListener(this, 6));
		((ImageView) findViewById(R.id.hb_tool_background)).setOnClickListener(new ViewClickListener(this, 7));
		((ImageView) findViewById(R.id.hb_tool_element)).setOnClickListener(new ViewClickListener(this, 8));
		((ImageView) findViewById(R.id.hb_tool_backgrounds)).setOnClickListener(new ViewClickListener(this, 9));
		View closeImage = (ImageView) findViewById(R.id.hb_tool_close);
		TextView closeText = (TextView) findViewById(R.id.hb_tool_close_text);
		closeImage.setOnClickListener(new ViewClickListener(this, 10));
		(this.scrollHintImage = (ImageView) findViewById(R.id.hb_scroll_hint)).setVisibility(View.GONE);
		// longImageMode was already set above in poster mode, so a long poster shows the scroll
		// hint at once, with DelayedRunnable type 0 run five seconds later.
		if (longImageMode == 1) {
			this.scrollHintImage.setVisibility(View.VISIBLE);
			pubapplication.startAnim(this.scrollHintImage);
			new Handler().postDelayed(new DelayedRunnable(this, 0), 5000L);
		} else {
			this.scrollHintImage.setVisibility(View.GONE);
			pubapplication.stopAnim(this.scrollHintImage);
		}
		(webView = (WebView) findViewById(R.id.hb_web)).setWebViewClient(new PageWebViewClient(this, 0));
		webView.setWebChromeClient(new ChromeClient(0, this));
		(templateGrid = (GridView) findViewById(R.id.hb_template_grid)).scrollTo(0, 0);
		templateGrid.setSelection(0);
		(this.elementGrid = (GridView) findViewById(R.id.hb_element_grid)).scrollTo(0, 0);
		this.elementGrid.setSelection(0);
		(backgroundGrid = (GridView) findViewById(R.id.hb_background_grid)).scrollTo(0, 0);
		backgroundGrid.setSelection(0);
		// 背景列表：前15项为纯色，其后为背景图片
		ArrayList backgrounds = this.backgroundList;
		// Image numbers below 10 get a "0" prefix, giving 51 image entries after the 15 colour
		// entries.
		backgrounds.add("0");
		backgrounds.add("1");
		backgrounds.add("2");
		backgrounds.add("3");
		backgrounds.add("4");
		backgrounds.add("5");
		backgrounds.add("6");
		backgrounds.add("7");
		backgrounds.add("8");
		backgrounds.add("9");
		backgrounds.add("10");
		backgrounds.add("11");
		backgrounds.add("12");
		backgrounds.add("13");
		backgrounds.add("14");
		for (int index = 1; index < 52; index++) {
			String number = index < 10 ? StringUtils.numberWithPrefix(index, "0") : StringUtils.numberWithPrefix(index, "");
			backgrounds.add(bgUrlPrefixX + number + ".jpg");
		}
		float density = this.displayMetrics.density;
		int size = backgrounds.size();
		int width = this.itemWidth;
		// All 66 entries sit in one row. With itemWidth 65 and density 3, the strip is (65 + 10) ×
		// 66 × 3 = 14850 px wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((width + 10) * size * density), -1);
		backgroundGrid.setLayoutParams(params);
		backgroundGrid.setColumnWidth((int) (width * density));
		backgroundGrid.setHorizontalSpacing(1);
		backgroundGrid.setStretchMode(GridView.NO_STRETCH);
		backgroundGrid.setNumColumns(size);
		ItemAdapter adapter = new ItemAdapter(this, this, backgrounds);
		backgroundGrid.setAdapter(adapter);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setUseWideViewPort(true);
		// Page scripts reach the activity through JsBridge3 under the name app_read_ptdata.
		// JavaScript, file access, DOM storage and geolocation are turned on for the page.
		webView.addJavascriptInterface(new JsBridge3(this), "app_read_ptdata");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOverScrollMode(2);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		// The user agent gets an app marker with the version and app code appended. When the
		// WebView reports an empty agent, the application's agent is used as the base.
		String userAgentString = webView.getSettings().getUserAgentString();
		String userAgent = StringUtils.builderOf(userAgentString.length() == 0
				? ((pubapplication) getApplication()).userAgent : userAgentString, "wyxokokok/")
				.append(getResources().getString(R.string.app_version)).append(",c_app=a")
				.append(getResources().getString(R.string.app_ptmc)).toString();
		webView.getSettings().setUserAgentString(userAgent);
		// Poster mode changes the title and buttons. A saved poster is read from the database, and
		// if it is missing the activity finishes after a toast. Load type 4 is then started for
		// the saved poster.
		if (openMode == 4) {
			if (localHbId.length() > 0) {
				titleText.setText(getResources().getString(R.string.hb_poster_title));
				saveButton.setText(getResources().getString(R.string.hb_update));
			} else {
				titleText.setText(getResources().getString(R.string.hb_poster_title));
			}
			makePanel.setVisibility(View.GONE);
			templateButton.setVisibility(View.VISIBLE);
			qrButton.setVisibility(View.VISIBLE);
			footerText.setText("");
			if (localHbId.length() > 0) {
				if (!loadLocalHb(localHbId)) {
					((pubapplication) getApplication()).showToast(getResources().getString(R.string.hb_local_missing));
					finish();
				}
				startLoad(4, "", "1");
			}
		}
		// LoadTask kind 0 is started with execute and no arguments.
		new LoadTask(this, 0).execute(new String[0]);
		// The add-image button starts visible for a new collage that has slots but no pictures
		// yet.
		if (localHbId.length() == 0 && imageCount > 0 && picList.length() == 0) {
			addImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onDestroy() {
		// Raises the session and stops video first. It then releases the music player when music
		// was used, frees the shared clip picture, and deletes this session's files.
		videoSession++;
		stopVideo();
		if (musicUrl.length() > 0) {
			MediaHelper helper = mediaHelper;
			if (helper != null) {
				MediaPlayer player = (MediaPlayer) helper.payload;
				if (player != null) {
					player.stop();
					MediaPlayer current = (MediaPlayer) helper.payload;
					if (current != null) {
						current.reset();
						((MediaPlayer) helper.payload).release();
						helper.payload = null;
					}
				}
			}
		}
		recycleClipBitmap();
		// The files deleted are the temporary background, the local copy at savedImagePath, the
		// temporary PDF and each path in tempFiles; no other files are touched.
		File file = new File(bgCutPath);
		if (file.exists()) {
			file.delete();
		}
		File savedFile = new File(savedImagePath);
		if (savedFile.exists()) {
			savedFile.delete();
		}
		File pdfFile = new File(pdfPath);
		if (pdfFile.exists()) {
			pdfFile.delete();
		}
		ArrayList list = tempFiles;
		if (list != null && list.size() > 0) {
			for (int index = 0; index < list.size(); index++) {
				File tempFile = new File(((String) list.get(index)).toString());
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
		// In poster mode the download receiver is unregistered. The exception unregisterReceiver
		// throws for a receiver that was never registered is ignored.
		if (openMode == 4) {
			DownloadReceiver receiver = this.downloadReceiver;
			if (receiver != null) {
				try {
					unregisterReceiver(receiver);
				} catch (Exception e) {}
			}
		}
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through confirmExit; other keys are not handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		}
		return false;
	}

	@Override
	public final void onPause() {
		// Both onPause and onResume call togglePause when music is set, so each pause is matched
		// by a resume call.
		if (musicUrl.length() > 0) {
			MediaHelper helper = mediaHelper;
			if (helper != null) {
				helper.togglePause();
			}
		}
		super.onPause();
		ActivityTracker.onActivityPaused(this);
	}

	@Override
	public final void onPostCreate(Bundle bundle) {
		// The touch helper is built after layout so it can take the hb_page container and the
		// WebView. Until this runs, layoutWebView finds it null.
		super.onPostCreate(bundle);
		touchHelper = new ViewTouchHelper(this, (ViewGroup) findViewById(R.id.hb_page), webView, new ActionCallback(3, this),
				new SizeProvider(3), new ResultCallback(1, this), new BackgroundTask(this, 2));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only requests 2003 and 2004 are handled. When permission is granted, 2003 opens the
		// single-picture picker under request 1005 and 2004 reopens the make options; a denial
		// shows the application's denied message.
		if (requestCode != 2003 && requestCode != 2004) {
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			((pubapplication) getApplication()).onPermissionGranted();
			if (requestCode == 2003) {
				MediaHelper picker = PickerUtils.newRequest();
				RequestConfig config = (RequestConfig) picker.payload;
				config.useCamera = true;
				config.isSingle = true;
				config.canPreview = false;
				picker.startPicker(this, 1005);
				return;
			}
			showMakeOptions();
			return;
		}
		((pubapplication) getApplication()).showPermissionDenied(this);
	}

	@Override
	public final void onResume() {
		if (musicUrl.length() > 0) {
			MediaHelper helper = mediaHelper;
			if (helper != null) {
				helper.togglePause();
			}
		}
		super.onResume();
		ActivityTracker.onActivityResumed(this);
	}
}
