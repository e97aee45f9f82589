/*
 * Launches the system camera to take one photo into a temporary file shared through a content URI,
 * and returns that file's path to the caller as a one-element list. onCreate checks the camera
 * permission. If it is missing, onCreate shows a hint card and schedules the request, and
 * onRequestPermissionsResult then starts the camera or finishes. photoPath, captureInProgress and
 * permissionRequested are saved and restored, so a recreated activity neither relaunches the
 * camera nor loses its target file. onActivityResult delivers the path only for a non-empty file,
 * and onDestroy deletes any undelivered file on finish.
 */
package com.ixvevio.imgselect;

import tasks.PermissionRequestRunnable;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import utils.FileProviderUtils;

import java.io.File;
import java.util.ArrayList;

public class SysCameraActivity extends Activity
{

    public String photoPath;
    public FrameLayout rootView;
    public boolean captureInProgress;
    public boolean permissionRequested;
    public boolean resultDelivered;

    private static final int QUEST_CODE_IMAGE = 9101;
    private static final int REQ_CAPTURE = 9102;

    public static final int RESULT_ERROR = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets the default result to RESULT_ERROR (0, the same value as RESULT_CANCELED), so every
        // exit that delivers no photo reports failure.
        setResult(RESULT_ERROR);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(MediaStore.EXTRA_OUTPUT);
            captureInProgress = savedInstanceState.getBoolean("waiting");
            permissionRequested = savedInstanceState.getBoolean("requesting");
        }
        // A capture started before recreation is still running, so this waits for onActivityResult
        // instead of opening the camera a second time; no content view is set in this case.
        if (captureInProgress)
            return;
        // A permission request was already pending, so only the hint is rebuilt and the answer
        // arrives in onRequestPermissionsResult.
        if (permissionRequested) {
            showPermissionHint();
            return;
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            // Show the hint first, then ask for the permission on the next frame
            showPermissionHint();
            // rootView was just assigned by showPermissionHint, so it is non-null here.
            rootView.postOnAnimation(new PermissionRequestRunnable(this, 0));
        } else
            startCamera();
    }

    @Override
    public final void onSaveInstanceState(Bundle outData)
    {
        super.onSaveInstanceState(outData);
        outData.putString(MediaStore.EXTRA_OUTPUT, photoPath);
        outData.putBoolean("waiting", captureInProgress);
        outData.putBoolean("requesting", permissionRequested);
    }

    public final void startCamera()
    {
        try {
            // Reuses a path restored from saved state, so a retry writes into the same file
            // instead of creating another temp file.
            if (photoPath == null)
                photoPath = File.createTempFile("capture_", ".jpg",
                    FileProviderUtils.getCaptureDir(this)).getAbsolutePath();
            Uri uri = FileProviderUtils.getUriForPath(this, photoPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Setting the URI as ClipData together with the grant flags extends read and write
            // access on the content URI to the camera app that receives the intent.
            intent.setClipData(ClipData.newRawUri("photo", uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Set before launching, so a state save while the camera is open records the capture
            // as pending.
            captureInProgress = true;
            startActivityForResult(intent, REQ_CAPTURE);
        } catch (Exception e) {
            // Temp-file, URI or launch failures all end here: the toast text is Chinese when the
            // first locale's language is "zh" and English otherwise, and finish keeps
            // RESULT_ERROR.
            captureInProgress = false;
            String text = "zh".equals(getResources().getConfiguration().getLocales().get(0).getLanguage()) ?
                "无法打开相机，请稍后重试。" : "Could not open the camera. Try again.";
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Replaces the content view with a white rounded card pinned to the top; rootView keeps it so
     * it can be hidden once the permission answer arrives.
     */
    public final void showPermissionHint()
    {
        FrameLayout root = new FrameLayout(this);
        root.setFitsSystemWindows(true);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(Color.WHITE);
        cardBg.setCornerRadius(dpToPx(12));
        card.setBackground(cardBg);
        card.setElevation(dpToPx(4));

        TextView title = new TextView(this);
        title.setText(getString(R.string.sw, getApplicationInfo().loadLabel(getPackageManager())));
        title.setTextColor(Color.rgb(34, 34, 34));
        title.setTextSize(16);
        title.setTypeface(null, Typeface.BOLD);
        card.addView(title);

        TextView content = new TextView(this);
        content.setText(getString(R.string.about_body,
                    getApplicationInfo().loadLabel(getPackageManager())));
        content.setTextColor(Color.rgb(68, 68, 68));
        content.setTextSize(14);
        content.setPadding(0, dpToPx(6), 0, 0);
        card.addView(content);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        );
        lp.setMargins(dpToPx(16), dpToPx(8), dpToPx(16), 0);
        root.addView(card, lp);
        rootView = root;
        setContentView(rootView);
    }

    public final int dpToPx(int dp)
    {
        // Scales by screen density and rounds, e.g. 12 dp at density 1.33 gives 15.96, which
        // rounds to 16 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDestroy() {
        // Runs only on a real finish, not a configuration change, and removes the temp file unless
        // its path was handed to the caller.
        if (isFinishing() && !resultDelivered && photoPath != null)
            new File(photoPath).delete();
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CAPTURE:
                captureInProgress = false;
                // Requires RESULT_OK and an existing non-empty file; otherwise the RESULT_ERROR
                // default stands and onDestroy deletes the file.
                if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).isFile() && new File(photoPath).length() > 0) {
                    ArrayList<String> resultList = new ArrayList<>();
                    resultList.add(photoPath);
                    resultDelivered = true;
                    setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra("select_result", resultList)
                    .putExtra("is_camera_image", true));
                }
                finish();
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        case QUEST_CODE_IMAGE:
            // Clears the pending flag so a later recreation does not show the hint again.
            permissionRequested = false;
            if (rootView != null)
                rootView.setVisibility(View.GONE);
            // An empty grantResults array counts as a denial and finishes with RESULT_ERROR.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startCamera();
            else
                finish();
            break;
        }
    }
}
