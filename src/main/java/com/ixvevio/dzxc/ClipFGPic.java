/*
 * Hosts a screen that takes one image path, decodes it into sourceBitmap and shows it in two views
 * of the same size, photoView and cutoutView. The path comes either from the c_go_url extra or
 * from the picker started with request code 1001, and both routes end in loadImage, which resets
 * all per-image state. A cutout runs on a background thread through CutoutTask, which receives the
 * bitmap, a copy of the touch points and a token taken from requestCounter. requestCounter rises
 * on every load, cutout start, back press and destroy, so a token matches only until the next such
 * event. cropToContent, scaleWidth and scaleHeight are static helpers that trim transparent
 * margins and map coordinates between two bitmap sizes.
 */
package com.ixvevio.dzxc;

import common.ActivityTracker;
import common.BaseActivity;
import base.Dispatcher;
import base.TouchHandler;

import permission.PermissionCallback;

import selector.SelectRequest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.imgselect.entry.RequestConfig;
import com.bumptech.glide.Glide;
import com.ixvevio.dzxc.tools.PickerUtils;

import preview.PreDrawHandler;

import java.util.ArrayList;
import java.util.List;

import clip.ClickHandler;
import clip.CutoutTask;
import clip.DialogClickHandler;

public class ClipFGPic extends BaseActivity {
    /**
     * loadImage gives photoView and cutoutView the same computed width and height.
     */
    public ImageView photoView;
    public ImageView cutoutView;
    /**
     * Decoded image from imagePath. It is null until a decode succeeds, and startCutout refuses to
     * run while it is null.
     */
    public Bitmap sourceBitmap;
    /**
     * Reference size for scaleWidth and scaleHeight: coordinates are mapped from its dimensions to
     * sourceBitmap's.
     */
    public Bitmap originalBitmap;
    /**
     * Cleared on each load, and recycled in onDestroy only when mode is 1.
     */
    public Bitmap resultBitmap;
    public String imagePath = "";
    public View progressOverlay = null;
    public TextView progressText;
    /**
     * Set by startCutout to block overlapping runs, and cleared again by loadImage.
     */
    public boolean processing;
    /**
     * While true, startCutout returns without starting a run.
     */
    public boolean cutoutLocked;
    /**
     * Source of cutout tokens. Every increment makes tokens handed out earlier differ from the
     * current value.
     */
    public int requestCounter;
    /**
     * Display box computed in onCreate from the screen size minus margins and bar heights.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * Touch points copied into each cutout run. Both lists are emptied on every load.
     */
    public ArrayList points = new ArrayList();
    public ArrayList pathHistory = new ArrayList();
    public String remoteUrl = "";
    public boolean readExternalStorage = false;
    /**
     * 1 by default from c_go_fs. Cutout type 3 forces 2, which changes the button bar and skips
     * recycling resultBitmap.
     */
    public int mode = 1;
    /**
     * Accepted range is 1 to 3. Types 2 and 3 start a cutout as soon as an image loads.
     */
    public int cutoutType = 1;
    public static final int DEFAULT_VALUE;
    public final Dispatcher mDisPatcher = new Dispatcher(4, this);

    static {
        DEFAULT_VALUE = 0;
    }

    // Crops the bitmap to the bounds of its non-transparent content, scanning outwards from the centre
    public static Bitmap cropToContent(Bitmap bitmap) {
        // Any exception, such as getPixel on a coordinate outside the bitmap, yields null instead
        // of propagating.
        try {
            int width = bitmap.getWidth();
            int leftDivisor = 2;
            int rightStartX = width / 2;
            int right = bitmap.getWidth() - 1;
            int rightScanStart = bitmap.getWidth() / 2;
            int x = bitmap.getWidth() / 2;
            int cropY = 0;
            int rightDivisor = 2;
            // rightTop is the highest content row found right of centre; -1 means nothing found
            // yet.
            int rightTop = -1;
            // A pixel is content only when its ARGB value is nonzero. Columns and rows are sampled
            // every 2 pixels, so content 1 pixel wide can be skipped.
            for (; x < bitmap.getWidth(); x += 2) {
                int y = 0;
                while (y < bitmap.getHeight()) {
                    if (bitmap.getPixel(x, y) == 0) {
                        y += 2;
                        continue;
                    }
                    // The first hit records where the current scan segment started.
                    if (rightTop == -1) {
                        rightStartX = rightScanStart;
                        rightTop = y;
                    }
                    rightTop = Math.min(rightTop, y);
                    break;
                }
                // While nothing has been found, an empty column makes the scan jump right: the
                // divisor doubles and x becomes width - width/divisor. For width 200 the scan goes
                // from 100 to 150 (152 after the loop step), then 175, and so on until the divisor
                // reaches 64.
                if (rightTop == -1 && rightDivisor < 64 && y >= bitmap.getHeight() - 1) {
                    rightDivisor *= 2;
                    int nextX = bitmap.getWidth() - bitmap.getWidth() / rightDivisor;
                    rightScanStart = x;
                    x = nextX;
                } else if (y >= bitmap.getHeight() - 1) {
                    right = x;
                    break;
                }
            }
            // Mirror scan moving left from just left of centre. It jumps to width/divisor, toward
            // the left edge, while nothing has been found; for width 200 it goes from 99 to 50.
            int leftScanStart = bitmap.getWidth() / 2;
            int left = bitmap.getWidth() / 2 - 1;
            int leftTop = -1;
            int leftStartX = 0;
            while (true) {
                // Running past column 0 clamps the left edge to 0.
                if (left < 0) {
                    left = 0;
                    break;
                }
                int y = 0;
                while (y < bitmap.getHeight()) {
                    if (bitmap.getPixel(left, y) == 0) {
                        y += 2;
                        continue;
                    }
                    if (leftTop == -1) {
                        leftStartX = leftScanStart;
                        leftTop = y;
                    }
                    leftTop = Math.min(leftTop, y);
                    break;
                }
                if (leftTop == -1 && leftDivisor < 64 && y >= bitmap.getHeight() - 1) {
                    leftDivisor *= 2;
                    int nextX = bitmap.getWidth() / leftDivisor;
                    leftScanStart = left;
                    left = nextX;
                } else if (y >= bitmap.getHeight() - 1) {
                    // Leaves left on the first empty column beyond the content.
                    break;
                }
                left -= 2;
            }
            // When one side found no content, its edge is placed one column beyond the other
            // side's scan start.
            if (leftTop == -1) {
                left = rightStartX - 1;
            }
            if (rightTop == -1) {
                right = leftStartX + 1;
            }
            // If both sides found content, the smaller top wins; otherwise the larger value wins,
            // which is the only one found, or -1.
            int top;
            if (leftTop != -1 && rightTop != -1) {
                if (leftTop == -1 && rightTop == -1) {
                    return null;
                }
                top = Math.min(leftTop, rightTop);
            } else {
                top = Math.max(leftTop, rightTop);
            }
            // For every column between left and right, scans upward from the last row to top, one
            // row at a time, and keeps the lowest content row overall.
            int bottom = 0;
            for (int column = left; column <= right; column++) {
                for (int row = bitmap.getHeight() - 1; row >= top; row--) {
                    if (bitmap.getPixel(column, row) != 0) {
                        bottom = Math.max(bottom, row);
                        break;
                    }
                }
            }
            // Clamps the rectangle inside the bitmap. For width 200, left 40 and right 160 give
            // cropWidth 120. If it would still overflow, full width from x 0 or full height from y
            // 0 is used instead.
            int cropX = (int) Math.max(left, 0.0F);
            int clampedTop = (int) Math.max(top, 0.0F);
            int cropWidth = Math.min(right - left, bitmap.getWidth() - cropX);
            int cropHeight = Math.min(bottom - top, bitmap.getHeight() - clampedTop);
            if (cropX + cropWidth > bitmap.getWidth()) {
                cropWidth = bitmap.getWidth();
                cropX = 0;
            }
            if (clampedTop + cropHeight > bitmap.getHeight()) {
                cropHeight = bitmap.getHeight();
            } else {
                cropY = clampedTop;
            }
            // A zero width or height returns null, since createBitmap rejects sizes of 0.
            if (cropWidth != 0 && cropHeight != 0) {
                return Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps an x distance from originalBitmap's width to sourceBitmap's: f = 200 with widths 1000
     * and 500 gives 100. Returns 0 when either bitmap is null or has zero width.
     */
    public static float scaleWidth(ClipFGPic clipForeGroundActivity, float f) {
        if (clipForeGroundActivity.originalBitmap == null || clipForeGroundActivity.sourceBitmap == null || clipForeGroundActivity.originalBitmap.getWidth() == 0 || clipForeGroundActivity.sourceBitmap.getWidth() == 0) {
            return 0.0f;
        }
        return f / clipForeGroundActivity.originalBitmap.getWidth() * clipForeGroundActivity.sourceBitmap.getWidth();
    }

    /**
     * Same mapping using heights: f = 300 with heights 1200 and 600 gives 150. The guard checks
     * the two widths, as in scaleWidth.
     */
    public static float scaleHeight(ClipFGPic clipForeGroundActivity, float f) {
        if (clipForeGroundActivity.originalBitmap == null || clipForeGroundActivity.sourceBitmap == null || clipForeGroundActivity.originalBitmap.getWidth() == 0 || clipForeGroundActivity.sourceBitmap.getWidth() == 0) {
            return 0.0f;
        }
        return f / clipForeGroundActivity.originalBitmap.getHeight() * clipForeGroundActivity.sourceBitmap.getHeight();
    }

    /**
     * progressOverlay is null until onCreate inflates it, so calls must come after that point.
     * GONE hides the overlay without reserving space.
     */
    public final void showProgress(boolean show) {
        if (show) {
            this.progressOverlay.setVisibility(View.VISIBLE);
        } else {
            this.progressOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The window feature has to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_clip_foreground);
        Intent intent = getIntent();
        this.mode = intent.getIntExtra("c_go_fs", 1);
        String backUrl = intent.getStringExtra("c_go_url");
        this.remoteUrl = backUrl;
        // A missing URL becomes "" so the length check below cannot meet null.
        if (backUrl == null) {
            backUrl = "";
        }
        this.remoteUrl = backUrl;
        // Falls back to c_afferent_kt, then to 1. Out-of-range values are reset to 1.
        this.cutoutType = intent.getIntExtra("c_go_kt", intent.getIntExtra("c_afferent_kt", 1));
        if (this.cutoutType < 1 || this.cutoutType > 3) {
            this.cutoutType = 1;
        }
        if (this.cutoutType == 3) {
            this.mode = 2;
        }
        // readExternalStorage becomes true only when PickerUtils.checkReadPermission(this) returns 0,
        // and only then does the application's initStorage run.
        if (PickerUtils.checkReadPermission(this) != 0) {
            this.readExternalStorage = false;
        } else {
            this.readExternalStorage = true;
            ((pubapplication) getApplication()).initStorage();
        }
        // Example: a 1080-pixel-wide screen with a 16-pixel margin gives maxWidth 1064.
        this.maxWidth = ActivityTracker.getDisplayMetrics(this).widthPixels - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        this.maxHeight = ActivityTracker.getDisplayMetrics(this).heightPixels - getResources().getDimensionPixelSize(R.dimen.buttonLayoutHeight) - getResources().getDimensionPixelSize(R.dimen.titleLayoutHeightSmall) - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        RelativeLayout rl_dcopy_zoom_picture_copyright = findViewById(R.id.mainLayout);
        // Inflated without a parent, then added with -1, -1 (MATCH_PARENT) so it covers
        // mainLayout. It starts hidden.
        this.progressOverlay = super.getLayoutInflater().inflate(R.layout.layout_zoom_picture_pop_copyright, null);
        rl_dcopy_zoom_picture_copyright.addView(this.progressOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.progressText = this.progressOverlay.findViewById(R.id.photo_passwd_zoom_header_keyword);
        this.progressText.setVisibility(View.VISIBLE);
        this.progressOverlay.setVisibility(View.GONE);
        this.photoView = findViewById(R.id.photoView);
        this.cutoutView = findViewById(R.id.cutoutView);
        LinearLayout ll_cfg_eraxor = findViewById(R.id.buttonLayoutEraxor);
        FrameLayout buttonLayout = findViewById(R.id.buttonLayout);
        final ImageView view_layout_ev = findViewById(R.id.imageViewBack);
        // ClickHandler ids 0 to 4 tell back, undo, save, open and cutout apart.
        view_layout_ev.setOnClickListener(new ClickHandler(this, 0));
        final ImageView imageViewUndo = findViewById(R.id.imageViewUndo);
        imageViewUndo.setOnClickListener(new ClickHandler(this, 1));
        final Button button_layout_ex = findViewById(R.id.buttonSave);
        button_layout_ex.setOnClickListener(new ClickHandler(this, 2));
        Button buttonOpen = findViewById(R.id.buttonOpen);
        buttonOpen.setOnClickListener(new ClickHandler(this, 3));
        RelativeLayout rl_clip_eraxor = (RelativeLayout) findViewById(R.id.buttonCutout);
        rl_clip_eraxor.setOnClickListener(new ClickHandler(this, 4));
        if (this.cutoutType >= 2) {
            TextView title = findViewById(R.id.titleText);
            if (this.cutoutType == 3) {
                title.setText(getString(R.string.sarChaitu));
            } else {
                title.setText(getString(R.string.eraserChaitu));
            }
        }
        // Mode 2 hides the eraser row, shows undo, clears the bar background and relabels save as
        // done.
        if (this.mode == 2) {
            ll_cfg_eraxor.setVisibility(View.INVISIBLE);
            imageViewUndo.setVisibility(View.VISIBLE);
            buttonLayout.setBackgroundColor(getResources().getColor(R.color.transparent0));
            button_layout_ex.setText(getResources().getString(R.string.buttonTextDone));
        }
        // A remote path longer than one character loads at once if storage access is available.
        // Otherwise a dialog offers settings (handler 1) or cancel (handler 0) and nothing loads.
        // With no remote path, the picker opens only when storage access is available.
        if (this.remoteUrl.length() > 1) {
            if (!this.readExternalStorage) {
                Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.noti) + getResources().getString(R.string.setting_sdcard_write_permission)).setMessage(getResources().getString(R.string.setting_sdcard_permission_desc)).setPositiveButton(getResources().getString(R.string.str_settings), new DialogClickHandler(this, 1)).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogClickHandler(this, 0)).create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(false);
                return;
            }
            this.imagePath = this.remoteUrl;
            loadImage();
            return;
        } else if (this.readExternalStorage) {
            openPicker();
        }
    }

    public final void loadImage() {
        // With an empty path, the earlier state is kept and only the listener and the automatic
        // cutout below run.
        if (!TextUtils.isEmpty(this.imagePath)) {
            // Raising the counter leaves any run still in flight with an outdated token. Clearing
            // processing lets a new run start.
            this.requestCounter++;
            this.processing = false;
            this.sourceBitmap = null;
            this.resultBitmap = null;
            this.points.clear();
            this.pathHistory.clear();
            this.cutoutView.setImageResource(0);
            try {
                // On API 29 and above, a path that lacks the package name, or has it only at index
                // 0, is read through a content Uri. Other paths and older devices decode the file
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.imagePath.indexOf(getPackageName()) <= 0) {
                    Uri uri = ((pubapplication) getApplication()).getImageUri(this, this.imagePath);
                    sourceBitmap = pubapplication.decodeUri(this, uri, null);
                } else {
                    this.sourceBitmap = BitmapFactory.decodeFile(this.imagePath, null);
                }
            } catch (OutOfMemoryError e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.imagePath.indexOf(getPackageName()) <= 0) {
                    Uri uri = ((pubapplication) getApplication()).getImageUri(this, this.imagePath);
                    sourceBitmap = pubapplication.decodeUri(this, uri, options);
                } else {
                    this.sourceBitmap = BitmapFactory.decodeFile(this.imagePath, options);
                }
            }
            if (this.sourceBitmap != null) {
                ViewGroup.LayoutParams layoutParams = this.photoView.getLayoutParams();
                ViewGroup.LayoutParams layoutParams_cutou = this.cutoutView.getLayoutParams();
                int outWidth = sourceBitmap.getWidth();
                int outHeight = sourceBitmap.getHeight();
                // Fits the width first, then caps the height. A 2000x3000 image in a 1000x1200 box
                // gives height 1500, capped to 1200 with width 800.
                int nWidth = this.maxWidth;
                int nHeight = (int) (((float) nWidth) * (((float) outHeight) / ((float) outWidth)));
                if (nHeight > this.maxHeight) {
                    nHeight = this.maxHeight;
                    nWidth = (int) (((float) nHeight) * (((float) outWidth) / ((float) outHeight)));
                }
                layoutParams.width = nWidth;
                layoutParams.height = nHeight;
                layoutParams_cutou.width = nWidth;
                layoutParams_cutou.height = nHeight;
                this.photoView.setLayoutParams(layoutParams);
                this.cutoutView.setLayoutParams(layoutParams_cutou);
                Glide.with(getApplicationContext()).load(this.imagePath).into(this.photoView);
                this.photoView.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(this));
            } else {
                // A decode that returns null shows a failure dialog whose button uses handler 2.
                Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.savePicFailed)).setMessage(getString(R.string.pics_limit_warn)).setPositiveButton(getResources().getString(R.string.sureText), new DialogClickHandler(this, 2)).create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(false);
            }
        }
        // The listener is attached even when no image loaded.
        this.photoView.setOnTouchListener(new TouchHandler(2, this));
        // Types 2 and 3 start a cutout right away, with the tip flag set.
        if (this.cutoutType >= 2 && this.sourceBitmap != null) {
            startCutout(true);
        }
    }

    /**
     * Requests a single image, without camera or preview. The chosen path comes back to
     * onActivityResult under code 1001.
     */
    public final void openPicker() {
        SelectRequest request = PickerUtils.newRequest();
        RequestConfig config = (RequestConfig) request.config;
        config.useCamera = false;
        config.isSingle = true;
        config.canPreview = false;
        request.start(this, 1001);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001) {
            try {
                // Only the first entry of select_result is used.
                if (resultCode == RESULT_OK) {
                    List<String> pathResult = intent == null ? null : intent.getStringArrayListExtra("select_result");
                    if (pathResult != null && pathResult.size() > 0) {
                        this.imagePath = pathResult.get(0);
                        loadImage();
                    } else {
                        // With no selection and nothing loaded before, the screen warns and
                        // closes. An image already shown stays.
                        if (TextUtils.isEmpty(this.imagePath)) {
                            ((pubapplication) getApplication()).showToast(getString(R.string.pics_get_warn));
                            finish();
                            // Calls super directly, bypassing this class's override, so
                            // slide_in_right is the enter animation.
                            super.overridePendingTransition(R.anim.slide_in_right, 0);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(this.imagePath)) {
                        ((pubapplication) getApplication()).showToast(getString(R.string.pics_get_warn));
                        finish();
                        super.overridePendingTransition(R.anim.slide_in_right, 0);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public final void startCutout(boolean showTip) {
        // Returns silently when a run is active, cutouts are locked or no image is loaded.
        // processing is not cleared in this method.
        if (this.processing || this.cutoutLocked || this.sourceBitmap == null) {
            return;
        }
        this.processing = true;
        final Bitmap input = this.sourceBitmap;
        // Copies the list so touches added later do not change this run's input.
        final ArrayList activePoints = new ArrayList(this.points);
        // The token equals the counter after incrementing, so any later load, back press or
        // destroy makes it outdated.
        final int token = ++this.requestCounter;
        this.progressText.setText(getString(R.string.duquNumTextTip));
        showProgress(true);
        new Thread(new CutoutTask(this, showTip, input, activePoints, token), "photo-cutout").start();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001:
                // An empty result array counts as a denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    this.readExternalStorage = false;
                    ((pubapplication) getApplication()).showPermissionDeniedDialog(this, true, new PermissionCallback(24, this));
                    return;
                }
                // On grant, the path is chosen as in onCreate: the remote path if one was given,
                // otherwise the picker.
                this.readExternalStorage = true;
                if (TextUtils.isEmpty(this.remoteUrl)) {
                    openPicker();
                    return;
                }
                this.imagePath = this.remoteUrl;
                loadImage();
                return;
            default:
                return;
        }
    }

    /**
     * The caller's enter animation is dropped: the exit argument becomes the enter animation and
     * the exit is 0.
     */
    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(exitAnim, 0);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Raised after leaving so outstanding cutout tokens become outdated.
        this.requestCounter++;
    }

    @Override
    public final void onDestroy() {
        // Only mode 1 recycles resultBitmap. Mode 2 leaves it alone.
        if (this.mode == 1 && resultBitmap != null && !resultBitmap.isRecycled()) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
            System.gc();
        }
        this.requestCounter++;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Resume and pause are reported to ActivityTracker after the framework call.
        super.onResume();
        ActivityTracker.activityResumed(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ActivityTracker.activityPaused(this);
    }
}
