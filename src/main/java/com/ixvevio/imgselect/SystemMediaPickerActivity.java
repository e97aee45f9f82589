/*
 * Runs a media-picking flow on a transparent screen and hands the chosen file paths back to the
 * caller. A RequestConfig read from "key_config" decides what happens first: the camera screen, a
 * bottom-sheet chooser, or a system picker. Without a RequestConfig, the screen acts as a
 * single-item picker that honours the launching intent's MIME types. onActivityResult either
 * returns camera paths directly, or checks the count of picked URIs and passes them to a
 * UriProcessTask on a one-thread executor. The state flags are saved in onSaveInstanceState and
 * read back in onCreate, so a recreated screen resumes where it stopped instead of opening a
 * second picker.
 */
package com.ixvevio.imgselect;

import tasks.PendingCheckTask;
import tasks.RunnableClickListener;
import tasks.UriProcessTask;

import callbacks.DialogCancelListener;
import callbacks.DialogClickListener;
import callbacks.ButtonClickListener;
import callbacks.OptionClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevio.imgselect.entry.RequestConfig;

import utils.FileProviderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SystemMediaPickerActivity extends Activity {
    public static final int DEFAULT_VALUE;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore block in onCreate; each key pairs
     * with one field, so a new saved field must be written and read under the same key in both
     * places.
     */
    private static final String STATE_SELECTED = "selected";
    private static final String STATE_WAITING = "waiting";
    private static final String STATE_CAMERA = "camera";
    private static final String STATE_REQUEST = "request";
    private static final String STATE_BATCH_LIMIT = "batchLimit";
    private static final String STATE_ADDING_BATCH = "addingBatch";
    private static final String STATE_OFFER_MORE = "offerMore";
    private static final String STATE_READY = "ready";
    private static final String STATE_PENDING = "pending";
    /**
     * onActivityResult ignores any request code outside these four, and also any code that differs
     * from the requestCode field stored at launch.
     */
    private static final int REQ_PICK = 8101;
    private static final int REQ_CAMERA = 8102;
    private static final int REQ_DOCUMENT = 8103;
    private static final int REQ_GALLERY = 8104;

    static {
        DEFAULT_VALUE = 0;
    }

    public final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * A single thread, so URI tasks run one at a time in submission order; onDestroy shuts it down
     * with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on mainHandler by scheduleCheck with a 700 ms delay and removed by
     * cancelPendingCheck; the same instance is reused, so removeCallbacks always targets the one
     * pending post.
     */
    public final PendingCheckTask pendingCheck = new PendingCheckTask(2, this);
    public RequestConfig config;
    public String requestedMimeType;
    /**
     * True when the launching intent had no "key_config"; this forces single selection, the
     * document picker path, and the extra data URI in the result.
     */
    public boolean noConfig;
    /**
     * Set just before each startActivityForResult and cleared when a matching result arrives;
     * while true, onCreate launches nothing new and finishWithSelection refuses to finish.
     */
    public boolean waitingForResult;
    /**
     * Set before pending URIs go to the executor; scheduleCheck posts the delayed check only while
     * this and resumed are both true.
     */
    public boolean processing;
    public boolean resumed;
    public boolean fromCamera;
    public boolean addingBatch;
    public boolean offerMore;
    public boolean ready;
    public AlertDialog tryAgainDialog;
    public AlertDialog addMoreDialog;
    public Dialog chooserDialog;
    public Dialog pendingDialog;
    public ArrayList<String> pendingPaths;
    /**
     * The request code of the launch still outstanding; it is saved across recreation so the
     * returning result can still be matched.
     */
    public int requestCode = REQ_PICK;
    /**
     * Zero means no batch limit; launchSystemPicker sets it to the photo picker's per-call limit
     * when no maximum count is configured.
     */
    public int batchLimit;
    /**
     * Builds one tappable tile (icon, title, description) and appends it to the row; the tile's
     * width is 0 with weight 1, so the two tiles split the row evenly around the 12 dp spacer.
     */
    public final void addOptionView(LinearLayout row, int icon, String title, String desc, Runnable action) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dpToPx(8), dpToPx(17), dpToPx(8), dpToPx(16));
        // The ripple is drawn over a rounded light fill; the null mask means the ripple is clipped
        // to that fill's shape.
        item.setBackground(new RippleDrawable(ColorStateList.valueOf(0x183567A4),
            createRoundBackground(0xFFF1F6FC, 18), null));
        item.setFocusable(true);
        row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ImageView image = new ImageView(this);
        image.setImageResource(icon);
        item.addView(image, new LinearLayout.LayoutParams(dpToPx(35), dpToPx(35)));
        TextView heading = createTextView(title, 15, 0xFF2E5F97, true);
        heading.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headingParams.topMargin = dpToPx(10);
        item.addView(heading, headingParams);
        TextView detail = createTextView(desc, 11, 0xFF8292A6, false);
        detail.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = dpToPx(4);
        item.addView(detail, detailParams);
        item.setContentDescription(title);
        item.setOnClickListener(new RunnableClickListener(1, action));
    }
    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Defaults the result to cancelled, so every path that calls finish() without
        // finishWithSelection reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        config = getIntent().getParcelableExtra("key_config");
        noConfig = config == null; // 未携带配置时按系统选择器方式处理
        if (noConfig) {
            config = new RequestConfig();
            config.isSingle = true;
            config.useCamera = false;
        }
        requestedMimeType = getIntent().getType(); // 保存系统选择器 Intent 声明的 MIME 类型
        // Restores the flags after recreation; pendingPaths stays null when nothing was being
        // processed, and requestCode falls back to REQ_PICK.
        if (state != null) {
            ArrayList<String> selected = state.getStringArrayList(STATE_SELECTED);
            if (selected != null) selectedPaths.addAll(selected);
            waitingForResult = state.getBoolean(STATE_WAITING);
            fromCamera = state.getBoolean(STATE_CAMERA);
            requestCode = state.getInt(STATE_REQUEST, REQ_PICK);
            ready = state.getBoolean(STATE_READY);
            pendingPaths = state.getStringArrayList(STATE_PENDING);
            batchLimit = state.getInt(STATE_BATCH_LIMIT);
            addingBatch = state.getBoolean(STATE_ADDING_BATCH);
            offerMore = state.getBoolean(STATE_OFFER_MORE);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 禁用转场动画
        overridePendingTransition(0, 0);
        // An empty content view; the visible UI is the dialogs and the launched activities.
        setContentView(new FrameLayout(this));
        // At this point resumed is still false, so this call only clears stale posts; the real
        // delayed check is posted from onResume while processing is true.
        scheduleCheck();

        if (pendingPaths != null && !pendingPaths.isEmpty()) { // 进程恢复时继续处理已经授权的结果
            ArrayList<String> recoverPaths = new ArrayList<>(pendingPaths);
            // processing is set before scheduling so the check can post once the screen resumes;
            // the return skips the launch branches, so no second picker opens while restored URIs
            // are processed.
            processing = true;
            pendingPaths = recoverPaths;
            scheduleCheck();
            executor.execute(new UriProcessTask(this, recoverPaths, getApplicationContext(), 3));
            return;
        }

        // Precedence on start: a pending add-more prompt, then a selection already marked ready,
        // and only when no result is outstanding a fresh launch.
        if (offerMore) {
            showAddMoreDialog();
        } else if (ready) {
            finishWithSelection();
        } else if (!waitingForResult) {
            // onlyTakePhoto wins over useCamera and goes straight to the camera without showing
            // the chooser.
            if (config.onlyTakePhoto) {
                launchCamera();
            } else if (config.useCamera) {
                // The chooser is built as a bottom sheet: a handle bar, a title, a hint, two
                // option tiles and a cancel button.
                chooserDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                LinearLayout root = new LinearLayout(this);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(dpToPx(20), dpToPx(12), dpToPx(20), dpToPx(14));
                root.setBackground(createRoundBackground(0xFFFFFFFF, 24));

                View handle = new View(this);
                handle.setBackground(createRoundBackground(0xFFD9E0E7, 2));
                LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(
                    dpToPx(34), dpToPx(4));
                handleParams.gravity = Gravity.CENTER_HORIZONTAL;
                root.addView(handle, handleParams);

                TextView heading = createTextView(localize("添加图片", "Add a Photo"), 18, 0xFF223348, true);
                LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                headingParams.topMargin = dpToPx(18);
                root.addView(heading, headingParams);
                TextView description = createTextView(localize(
                    "选择已有照片，或拍摄一张新照片", "Choose an existing photo or take a new one"),
                    12, 0xFF7A8797, false);
                LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                descriptionParams.topMargin = dpToPx(5);
                root.addView(description, descriptionParams);

                LinearLayout options = new LinearLayout(this);
                LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionsParams.topMargin = dpToPx(18);
                root.addView(options, optionsParams);

                // The Photos tile gets OptionClickListener index 0 and the Camera tile index 1;
                // both also receive chooserDialog.
                addOptionView(options, R.drawable.file_image, localize("从相册选择", "Photos"),
                    localize("选择已有照片", "Choose existing photos"),
                    new OptionClickListener(this, chooserDialog, 0));
                View spacer = new View(this);
                options.addView(spacer, new LinearLayout.LayoutParams(dpToPx(12), 1));
                addOptionView(options, R.drawable.file_camera, localize("拍照", "Camera"),
                    localize("拍摄一张新照片", "Take a new photo"),
                    new OptionClickListener(this, chooserDialog, 1));

                TextView cancel = createTextView(localize("取消", "Cancel"), 15, 0xFF718096, false);
                cancel.setGravity(Gravity.CENTER);
                cancel.setMinHeight(dpToPx(44));
                cancel.setBackground(new RippleDrawable(
                    ColorStateList.valueOf(0x183567A4), createRoundBackground(0xFFFFFFFF, 12), null));
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cancelParams.topMargin = dpToPx(10);
                root.addView(cancel, cancelParams);
                cancel.setOnClickListener(new ButtonClickListener(this, 1));

                chooserDialog.setContentView(root);
                // Touching outside, or pressing back, cancels the dialog and reaches
                // DialogCancelListener with index 0.
                chooserDialog.setCanceledOnTouchOutside(true);
                chooserDialog.setOnCancelListener(new DialogCancelListener(this, 0));
                chooserDialog.show();
                // The window attributes are set after show(). The width is capped at 560 dp with a
                // 12 dp margin per side: on a 1080 px screen at density 3, min(1080 − 36, 1680)
                // gives 1044 px.
                Window window = chooserDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.width = Math.min(getResources().getDisplayMetrics().widthPixels - dpToPx(24),
                            dpToPx(560));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.y = dpToPx(12);
                    params.dimAmount = 0.28f;
                    window.setAttributes(params);
                }
            } else {
                launchSystemPicker();
            }
        }
    }
    /**
     * Launches the system photo picker, or the document picker when the photo picker cannot take
     * the requested count, and falls back to other pickers if the launch throws.
     */
    public final void launchSystemPicker() {
        ready = false;
        offerMore = false;
        int maxCount = getMaxCount();
        batchLimit = 0;
        try {
            // From API 33 the platform reports the photo picker's per-call limit; on older
            // versions 150 is used as the limit.
            int systemLimit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? MediaStore.getPickImagesMaxLimit() : 150;
            // 未配置数量上限时以照片选择器的单次上限作为本次上限
            if (!noConfig && !config.isSingle && !config.isCrop && config.maxSelectCount <= 0) {
                batchLimit = systemLimit;
                maxCount = systemLimit;
            }
            Intent intent;
            // Example: a config allowing 200 items on a device whose limit is 150 gives maxCount
            // 200 > 150, so ACTION_OPEN_DOCUMENT is used and requestCode becomes REQ_DOCUMENT. An
            // unlimited config is clamped to the limit just above, so it stays on the photo
            // picker.
            if (noConfig || maxCount > systemLimit) {
                intent = buildOpenIntent();
            } else {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES); // 系统照片选择器
                // When isVedio is 2, no type is set, so the photo picker offers both images and
                // videos.
                if (config.isVedio != 2) {
                    intent.setType(config.isVedio == 1 ? "video/*" : "image/*");
                }
                // The max extra is only added for counts above 1; without it the photo picker
                // returns a single item.
                if (maxCount > 1) {
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxCount);
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            requestCode = Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction()) ? REQ_DOCUMENT : REQ_PICK;
            waitingForResult = true;
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            try {
                if (noConfig) {
                    launchDocumentPicker();
                } else {
                    launchGalleryFallback();
                }
            } catch (RuntimeException fallback) {
                // Both launches failed: clear waitingForResult so the error dialog's retry options
                // can start a new launch.
                waitingForResult = false;
                showError(localize("系统选择器不可用，请启用系统文件管理或相册后重试。", "Enable the system file picker or gallery and try again."));
            }
        }
    }
    /**
     * Starts SysCameraActivity with its own config forced to a single photo; onActivityResult
     * reads its paths from the "select_result" extra.
     */
    public final void launchCamera() {
        ready = false;
        RequestConfig cameraConfig = new RequestConfig();
        cameraConfig.useCamera = true;
        cameraConfig.isSingle = true;
        cameraConfig.onlyTakePhoto = true;
        Intent intent = new Intent(this, SysCameraActivity.class)
            .putExtra("key_config", cameraConfig);
        requestCode = REQ_CAMERA;
        waitingForResult = true;
        startActivityForResult(intent, requestCode);
    }
    /**
     * Sets requestCode before launching, so the matching check in onActivityResult accepts
     * REQ_DOCUMENT.
     */
    public final void launchDocumentPicker() {
        requestCode = REQ_DOCUMENT;
        batchLimit = 0; // 系统文件选择器不分批
        waitingForResult = true;
        startActivityForResult(buildOpenIntent(), REQ_DOCUMENT);
    }
    public final Intent buildOpenIntent() {
        String mime;
        if (noConfig) {
            mime = requestedMimeType != null ? requestedMimeType : "*/*";
        } else {
            mime = config.isVedio == 1 ? "video/*" : (config.isVedio == 2 ? "*/*" : "image/*");
        }
        // 将非标准的音频 MIME 类型映射为标准类型
        if ("audio/mp3".equals(mime)) mime = "audio/mpeg";
        else if (mime.startsWith("audio") && mime.contains(";")) mime = "audio/*";
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(mime);
        if (!noConfig && config.isVedio == 2) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (noConfig) {
            String[] requestedTypes = getIntent().getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
            if (requestedTypes != null) {
                ArrayList<String> supportedTypes = new ArrayList<>();
                // Keeps only entries shaped like a MIME type: {"image/png",
                // "image/jpeg,image/gif", null} is reduced to {"image/png"}. If nothing survives,
                // the extra is left off and only the single type applies.
                for (String type : requestedTypes) {
                    if (type != null && type.contains("/") && !type.contains(",")) {
                        supportedTypes.add(type);
                    }
                }
                if (!supportedTypes.isEmpty()) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedTypes.toArray(new String[0]));
                }
            }
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getMaxCount() > 1);
        // The persistable flag lets onActivityResult call takePersistableUriPermission on the
        // returned URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }
    /**
     * Builds an ACTION_PICK intent and an ACTION_GET_CONTENT intent, tries to target one preferred
     * gallery activity directly, and otherwise falls through pick, then content, then the document
     * picker.
     */
    public final void launchGalleryFallback() {
        batchLimit = 0;
        requestCode = REQ_GALLERY;
        waitingForResult = true;
        Intent pick = new Intent(Intent.ACTION_PICK);
        if (config.isVedio == 2) {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setDataAndType(config.isVedio == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, config.isVedio == 1 ? "video/*" : "image/*");
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getMaxCount() > 1);
        pick.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent content = new Intent(Intent.ACTION_GET_CONTENT)
            .setType(config.isVedio == 1 ? "video/*" : (config.isVedio == 2 ? "*/*" : "image/*"));
        if (config.isVedio == 2) {
            content.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        content.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getMaxCount() > 1);
        content.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent target = null;
        PackageManager pm = getPackageManager();
        String galleryPackage = null;
        // Packages that declare CATEGORY_APP_GALLERY; this membership carries the highest weight
        // in the scoring below.
        HashSet<String> galleryPackages = new HashSet<>();
        Intent galleryQuery = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_APP_GALLERY);
        for (ResolveInfo info : pm.queryIntentActivities(galleryQuery, 0)) {
            if (info.activityInfo != null) galleryPackages.add(info.activityInfo.packageName);
        }
        int bestScore = 0; // 系统相册优先，同分的不同应用则不指定目标
        boolean bestAmbiguous = false;
        // GET_CONTENT handlers are scored first, then PICK handlers. The same package found in
        // both lists at equal score does not count as a tie, because galleryPackage already
        // matches it.
        Intent[] candidates = new Intent[]{content, pick};
        for (Intent candidate : candidates) {
            List<ResolveInfo> list = pm.queryIntentActivities(candidate, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : list) {
                // Skips activities that are disabled, not exported, or lack application info,
                // since these cannot be started from here.
                if (info.activityInfo == null || !info.activityInfo.enabled || !info.activityInfo.exported
                    || info.activityInfo.applicationInfo == null) continue;
                String candidatePackage = info.activityInfo.packageName;
                if (candidatePackage.equals(getPackageName())) continue;
                String permission = info.activityInfo.permission;
                // Skips activities guarded by a permission this app does not hold, since starting
                // them would throw.
                if (permission != null && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                boolean system = (info.activityInfo.applicationInfo.flags
                    & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                String labelText = String.valueOf(info.loadLabel(pm));
                boolean declaredGallery = galleryPackages.contains(candidatePackage);
                String packageText = candidatePackage.toLowerCase(Locale.ROOT);
                String labelLower = labelText.toLowerCase(Locale.ROOT);
                // Framework, DocumentsUI and file-manager packages score 0 and are never targeted
                // directly.
                boolean knownInternal = packageText.equals("android") || packageText.contains("documentsui")
                    || packageText.contains("filemanager") || packageText.contains("fileexplorer")
                    || packageText.contains("myfiles");
                int score = 0;
                if (!knownInternal) {
                    boolean galleryName = packageText.contains("gallery") || packageText.contains(".photos")
                        || labelLower.equals("相册") || labelLower.equals("图库") || labelLower.equals("gallery")
                        || labelLower.equals("photos") || labelLower.equals("albums");
                    // Scoring: a declared gallery scores 400 if it is a system or updated-system
                    // app, otherwise 200. An undeclared system app whose package or label looks
                    // like a gallery scores 300. Everything else scores 0 and is skipped.
                    if (declaredGallery) {
                        score = system ? 400 : 200;
                    } else if (system && galleryName) {
                        score = 300;
                    }
                }
                if (score <= 0) continue;
                // A higher score replaces the target and clears any earlier tie. An equal score
                // from a different package marks a tie, which only a later higher score can clear.
                if (score > bestScore) {
                    target = new Intent(candidate)
                        .setComponent(new ComponentName(candidatePackage, info.activityInfo.name));
                    galleryPackage = candidatePackage;
                    bestScore = score;
                    bestAmbiguous = false;
                } else if (score == bestScore && !candidatePackage.equals(galleryPackage)) {
                    bestAmbiguous = true;
                }
            }
        }
        // Example: two different system galleries both scoring 400 leave bestAmbiguous true, so no
        // component is forced and the plain pick intent lets the system resolve it.
        if (bestAmbiguous) target = null;
        if (target != null) {
            try {
                startActivityForResult(target, requestCode);
                return;
            } catch (RuntimeException ignored) {
                // 常规回退继续执行
            }
        }
        // Each fallback is tried only if the previous start threw; launchDocumentPicker can itself
        // throw, and that exception goes up to launchSystemPicker's handler.
        try {
            startActivityForResult(pick, requestCode);
        } catch (RuntimeException e) {
            try {
                startActivityForResult(content, requestCode);
            } catch (RuntimeException fallback) {
                launchDocumentPicker();
            }
        }
    }
    /**
     * Single, crop and no-config modes allow exactly 1. Otherwise maxSelectCount applies, and a
     * value of 0 or below means unlimited (Integer.MAX_VALUE).
     */
    public final int getMaxCount() {
        if (config.isSingle || config.isCrop || noConfig) return 1;
        return config.maxSelectCount > 0 ? config.maxSelectCount : Integer.MAX_VALUE;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drops results from any launch other than the one recorded in requestCode, such as a
        // stale result arriving after a newer launch.
        if (requestCode != this.requestCode || (requestCode != REQ_PICK
            && requestCode != REQ_CAMERA && requestCode != REQ_DOCUMENT && requestCode != REQ_GALLERY)) {
            return;
        }
        waitingForResult = false;
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQ_CAMERA) {
                // The camera result replaces any earlier selection; the loop keeps only existing,
                // non-empty files and drops null and duplicate paths.
                ArrayList<String> cameraPaths = data.getStringArrayListExtra("select_result");
                ArrayList<String> result = selectedPaths;
                result.clear();
                if (cameraPaths != null) {
                    for (String path : cameraPaths) {
                        if (path != null && new File(path).isFile()
                            && new File(path).length() > 0 && !result.contains(path)) {
                            result.add(path);
                        }
                    }
                }
                if (result.isEmpty()) {
                    showError(localize("拍照未成功，请重试。", "The photo could not be saved. Please retry."));
                    return;
                }
                // is_camera_image can only be true when exactly one photo came back.
                fromCamera = result.size() == 1;
                // 拍照结果直接返回
                ready = true;
                finishWithSelection();
                return;
            }
            // The insertion-ordered set merges getData and ClipData and keeps the first occurrence
            // of each URI, so a URI reported in both places counts once.
            LinkedHashSet<Uri> uris = new LinkedHashSet<>();
            if (data.getData() != null) uris.add(data.getData());
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    if (data.getClipData().getItemAt(i).getUri() != null) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                }
            }
            // A successful result with no URIs finishes with the default RESULT_CANCELED.
            if (uris.isEmpty()) {
                finish();
                return;
            }
            // Example: with isChkNum on and maxSelectCount 3, picking 2 or 4 items fails; so does
            // picking more than getMaxCount, for instance 2 items in single mode.
            if (uris.size() > getMaxCount()
                || (config.isChkNum && config.maxSelectCount > 0 && uris.size() != config.maxSelectCount)) {
                showError(localize("选择数量不符合要求，请重新选择。", "Select the required number of items."));
                return;
            }
            ArrayList<String> pending = new ArrayList<>();
            for (Uri uri : uris) {
                try {
                    // Takes a persistable read grant where the provider offers one; a
                    // SecurityException (a RuntimeException) for non-persistable grants is
                    // swallowed, and the URI is still queued.
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (RuntimeException ignored) {
                    // 无法持久授权时忽略
                }
                pending.add(uri.toString());
            }
            // pendingPaths is kept in the saved state, so if the process is killed mid-task,
            // onCreate resubmits these same URI strings.
            processing = true;
            pendingPaths = pending;
            scheduleCheck();
            executor.execute(new UriProcessTask(this, pending, getApplicationContext(), 3));
        } else if (addingBatch && !selectedPaths.isEmpty()) {
            // 添加更多取消时沿用已选结果；首次选择取消则按系统选择器取消处理
            ready = true;
            finishWithSelection();
        } else {
            // Any other non-OK or empty result finishes with the default RESULT_CANCELED.
            finish();
        }
    }
    /**
     * Returns early unless nothing is processing or outstanding, the selection is marked ready,
     * and it is not empty; callers may therefore invoke it freely, and it only completes once
     * these hold.
     */
    public final void finishWithSelection() {
        if (processing || waitingForResult || !ready || selectedPaths.isEmpty()) return;
        // Repeats the count rules from onActivityResult, because this path is also reached from a
        // restored state and the add-more flow.
        if (selectedPaths.size() > getMaxCount()
            || (config.isChkNum && config.maxSelectCount > 0 && selectedPaths.size() != config.maxSelectCount)) {
            showError(localize("请按要求选择对应数量。", "Select the required number of items."));
            return;
        }
        // The result list is copied, so the Intent holds its own list and later changes to
        // selectedPaths do not touch it.
        Intent result = new Intent()
            .putStringArrayListExtra("select_result",
                new ArrayList<>(selectedPaths))
            .putExtra("is_camera_image",
                fromCamera && selectedPaths.size() == 1);
        // A caller without a config also gets the first path as a plain extra and as a content URI
        // with a read grant in the intent's data.
        if (noConfig) {
            result.putExtra("selected_file_path", selectedPaths.get(0));
            result.setData(FileProviderUtils.getUriForPath(this, selectedPaths.get(0)));
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        setResult(RESULT_OK, result);
        finish();
    }
    public final TextView createTextView(String text, int dp, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(text);
        // setTextSize(float) treats the value as scaled pixels (sp), so the dp parameter is really
        // a text size in sp.
        view.setTextSize(dp);
        view.setTextColor(color);
        if (bold) view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        return view;
    }
    public final GradientDrawable createRoundBackground(int color, int radiusDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dpToPx(radiusDp));
        return background;
    }
    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: 8 dp at density 2.75 gives 22 + 0.5 = 22.5, which truncates
        // to 22 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Does nothing once the activity is finishing or destroyed, because a dialog cannot be shown
     * on a dead window. Clearing ready stops finishWithSelection from completing while the error
     * is on screen.
     */
    public final void showError(String message) {
        if (isFinishing() || isDestroyed()) return;
        ready = false;
        tryAgainDialog = new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(localize("重新选择", "Try Again"), new DialogClickListener(this, 2))
            .setNeutralButton(localize("浏览文件", "Browse Files"), new DialogClickListener(this, 3))
            .setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 4))
            .setOnCancelListener(new DialogCancelListener(this, 3))
            .create();
        tryAgainDialog.show();
    }
    public final void showAddMoreDialog() {
        // The non-null check keeps at most one add-more dialog; the field is reset only when the
        // dialog is dismissed in finish or onDestroy.
        if (isFinishing() || isDestroyed() || addMoreDialog != null) return;
        addMoreDialog = new AlertDialog.Builder(this)
            .setMessage(localize("已选择" + selectedPaths.size() + "个文件，可继续选择或完成。",
                "Selected " + selectedPaths.size() + " items. Add more or finish."))
            .setPositiveButton(localize("继续选择", "Add More"), new DialogClickListener(this, 0))
            .setNegativeButton(localize("完成", "Done"), new DialogClickListener(this, 1))
            .setOnCancelListener(new DialogCancelListener(this, 1))
            .create();
        addMoreDialog.show();
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // processing itself is not saved; after recreation it is restored from the presence of
        // pendingPaths in onCreate.
        outState.putStringArrayList(STATE_SELECTED, selectedPaths);
        outState.putBoolean(STATE_WAITING, waitingForResult);
        outState.putInt(STATE_REQUEST, requestCode);
        outState.putInt(STATE_BATCH_LIMIT, batchLimit);
        outState.putBoolean(STATE_ADDING_BATCH, addingBatch);
        outState.putBoolean(STATE_OFFER_MORE, offerMore);
        outState.putBoolean(STATE_CAMERA, fromCamera);
        outState.putBoolean(STATE_READY, ready);
        outState.putStringArrayList(STATE_PENDING, pendingPaths);
    }
    @Override
    public final void onPause() {
        resumed = false;
        // Stops the delayed check and dismisses any pending dialog while the screen is not in the
        // foreground.
        cancelPendingCheck();
        super.onPause();
    }
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Re-posts the check removed in onPause, but only while a background task is still
        // running.
        if (processing) scheduleCheck();
    }
    @Override
    public final void onDestroy() {
        cancelPendingCheck();
        if (chooserDialog != null) {
            chooserDialog.dismiss();
            chooserDialog = null;
        }
        if (addMoreDialog != null) {
            addMoreDialog.dismiss();
            addMoreDialog = null;
        }
        if (tryAgainDialog != null) {
            tryAgainDialog.dismiss();
            tryAgainDialog = null;
        }
        // shutdownNow interrupts a running UriProcessTask and discards queued ones, so no work
        // continues for a destroyed activity.
        executor.shutdownNow();
        super.onDestroy();
    }
    @Override
    public final void finish() {
        // Dialogs are dismissed before super.finish so none remains attached to a finishing
        // window.
        if (tryAgainDialog != null) {
            tryAgainDialog.dismiss();
            tryAgainDialog = null;
        }
        if (addMoreDialog != null) {
            addMoreDialog.dismiss();
            addMoreDialog = null;
        }
        cancelPendingCheck();
        if (chooserDialog != null) {
            chooserDialog.dismiss();
            chooserDialog = null;
        }
        super.finish();
        // Called after super.finish, so it suppresses the exit animation, matching the one
        // suppressed in onCreate.
        overridePendingTransition(0, 0);
    }
    /**
     * Always removes any earlier post first, so at most one check is queued. When not processing
     * or not resumed it also dismisses pendingDialog.
     */
    public final void scheduleCheck() {
        mainHandler.removeCallbacks(pendingCheck);
        if (!processing || !resumed) {
            cancelPendingCheck();
            return;
        }
        mainHandler.postDelayed(pendingCheck, 700);
    }
    public final void cancelPendingCheck() {
        mainHandler.removeCallbacks(pendingCheck);
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }
    /**
     * Picks Chinese when the first configured locale's language is "zh" (any region) and English
     * otherwise.
     */
    public final String localize(String chinese, String english) {
        return "zh".equals(getResources().getConfiguration().getLocales().get(0).getLanguage())
            ? chinese : english;
    }
}
