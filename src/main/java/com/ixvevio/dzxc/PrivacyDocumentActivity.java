/*
 * Displays a web document inside the app and accepts only http or https addresses that have a
 * host. openDocument checks the address, then either hands it to webmain when
 * ActivityTracker.canOpenWebMain allows, or starts this activity with the address and a title
 * resource id as extras. onCreate checks the address again and builds a toolbar, a progress bar, a
 * hidden error panel with retry and a WebView in code. It then restores the saved WebView state or
 * loads the address. The lifecycle callbacks forward pause and resume, save the state and destroy
 * the WebView.
 */
package com.ixvevio.dzxc;

import common.ActivityTracker;
import common.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ui.WebClient;

/**
 * 文档页，只打开 http/https 地址。
 *
 * <p>本页负责承载标题栏、关闭按钮、加载指示和错误重试，
 * 文档 WebView 拒绝文件访问与新窗口请求。
 */
public final class PrivacyDocumentActivity extends BaseActivity {

    public static final String EXTRA_DOCUMENT_URL = "document_url";
    public static final String EXTRA_DOCUMENT_TITLE = "document_title";

    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    public String documentUrl;

    /**
     * Needs an http or https scheme in any letter case and a non-null host. Null, a file address,
     * or an opaque value such as "https:abc" with no host all give false.
     */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("https".equalsIgnoreCase(uri.getScheme())
                || "http".equalsIgnoreCase(uri.getScheme())) && uri.getHost() != null;
    }

    /**
     * An address that fails the check is dropped silently: nothing starts and the caller gets no
     * signal.
     */
    public static void openDocument(Activity activity, String url, int titleRes) {
        if (!isHttpUrl(url)) {
            return;
        }

        // 可用时改由 webmain 打开，否则使用本页。
        if (ActivityTracker.canOpenWebMain(activity)) {
            Intent intent = new Intent(activity, webmain.class);
            intent.putExtra("c_zoom", 0);
            intent.putExtra("c_share", 0);
            intent.putExtra("c_cur_url", url);
            intent.putExtra("c_share_url", "");
            intent.putExtra("c_share_name", "");
            intent.putExtra("c_share_text", "");
            activity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(activity, PrivacyDocumentActivity.class);
        intent.putExtra(EXTRA_DOCUMENT_URL, url);
        intent.putExtra(EXTRA_DOCUMENT_TITLE, titleRes);
        activity.startActivity(intent);
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 3 dp is 4.5 + 0.5 = 5 px; at density 2 it is
     * 6.5, which is truncated to 6.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public final void onBackPressed() {
        // Steps back through the WebView's history first. The activity closes only when there is
        // no earlier page or the view has already been destroyed.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        documentUrl = getIntent().getStringExtra(EXTRA_DOCUMENT_URL);
        // Checked again here, so a missing or non-web address in any starting intent finishes the
        // activity before a view is built.
        if (!isHttpUrl(documentUrl)) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setId(R.id.pull_progress_view);
        toolbar.setBackgroundResource(R.drawable.shape_roundrectbottom_all);
        ImageView closeView = new ImageView(this);
        closeView.setId(R.id.top_bar_close_img_l);
        closeView.setImageResource(R.drawable.button_top_menu_def_1);
        closeView.setContentDescription(getString(R.string.common_run_close));
        closeView.setOnClickListener(view -> finish());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.CENTER;
        closeParams.leftMargin = dpToPx(2);
        toolbar.addView(closeView, closeParams);

        TextView titleView = new TextView(this);
        titleView.setId(2131299177);
        titleView.setGravity(Gravity.CENTER);
        int titleRes = getIntent().getIntExtra(EXTRA_DOCUMENT_TITLE, 0);
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        toolbar.addView(titleView, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1));
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(3)));

        errorLayout = new LinearLayout(this);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        TextView errorView = new TextView(this);
        errorView.setText(R.string.privacy_document_load_error);
        errorLayout.addView(errorView);
        Button retryButton = new Button(this);
        retryButton.setText(R.string.common_run_retry);
        retryButton.setAllCaps(false);
        // Retry hides the panel and reloads the WebView's current page.
        retryButton.setOnClickListener(view -> {
            errorLayout.setVisibility(View.GONE);
            webView.reload();
        });
        errorLayout.addView(retryButton);
        errorLayout.setVisibility(View.GONE);
        root.addView(errorLayout);

        webView = new WebView(this);
        // Scripts and DOM storage are on; geolocation, file and content access and multi-window
        // support are off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setWebViewClient(new WebClient(3, this));
        // Zero height with weight 1 lets the WebView take all the vertical space left after the
        // toolbar, progress bar and error panel.
        root.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1));

        setContentView(root);

        // restoreState returns null when the bundle holds no usable WebView state, and then the
        // address is loaded fresh. Otherwise the history saved in onSaveInstanceState is kept.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(documentUrl);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent and stops loading before destroy(). Nulling
            // the field makes onBackPressed and the other callbacks skip it afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
