package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;
import com.ixvevio.dzxc.webmain;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Helpers that the screens share. */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    /** True when the app's own web screen is declared and can be started. */
    public static boolean canOpenWebMain(Activity activity) {
        return new Intent(activity, webmain.class).resolveActivity(activity.getPackageManager()) != null;
    }

    /** The screen's analytics hooks: the paused and resumed screen is told to Umeng. */
    public static void onActivityPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void activityPaused(Activity activity) {
        onActivityPause(activity);
    }

    public static void activityResumed(Activity activity) {
        onActivityResume(activity);
    }

    public static void trackPause(Activity activity) {
        onActivityPause(activity);
    }

    public static void trackResume(Activity activity) {
        onActivityResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        onActivityPause(activity);
    }

    public static void onActivityResumed(Activity activity) {
        onActivityResume(activity);
    }

    public static void onPagePause(Activity activity) {
        onActivityPause(activity);
    }

    public static void onPageResume(Activity activity) {
        onActivityResume(activity);
    }

    public static void pause(Activity activity) {
        onActivityPause(activity);
    }

    public static void resume(Activity activity) {
        onActivityResume(activity);
    }

    public static void onPauseTrack(Activity activity) {
        onActivityPause(activity);
    }

    public static void onResumeTrack(Activity activity) {
        onActivityResume(activity);
    }

    /** Hands a payment to WeChat; without WeChat the app's message shows and nothing is paid. */
    public static void sendPayRequest(Activity activity, IWXAPI api, PayReq req) {
        if (!api.isWXAppInstalled()) {
            ((pubapplication) activity.getApplication()).showToast(activity.getString(R.string.wx_not_installed));
        } else if (api.sendReq(req)) {
            ((pubapplication) activity.getApplication()).payState = 5;
        }
    }

    /** A list of choices, each with its icon, and a cancel button. */
    public static void showChoiceDialog(Activity activity, String[] items, Integer[] icons, String cancel,
            DialogInterface.OnClickListener listener) {
        ListAdapter adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                return view;
            }
        };
        new AlertDialog.Builder(activity).setAdapter(adapter, listener).setNegativeButton(cancel, null).show();
    }

    /** A titled list of choices. */
    public static void showListDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).show();
    }

    /** The largest width and height of the given proportions that fit the container. */
    public static int[] fitSize(int containerWidth, int containerHeight, float width, double height) {
        double scale = Math.min(containerWidth / width, containerHeight / height);
        return new int[]{(int) (width * scale), (int) (height * scale)};
    }

    /** A wide screen (a tablet), where a page fits its container instead of the screen. */
    public static boolean isAdaptiveLayout(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The MD5 of the text in 32 lower-case hex digits, as the server's access tokens take it. */
    public static String encode(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    public static String sign(String text) {
        return encode(text);
    }

    public static String hashSign(String text) {
        return encode(text);
    }

    /** A file name for an address: its MD5. */
    public static String hashName(String text) {
        return encode(text);
    }

    public static String md5(String text) {
        return encode(text);
    }

    public static String digest(String text) {
        return encode(text);
    }

    public static DisplayMetrics metrics(Activity activity) {
        return getDisplayMetrics(activity);
    }

    /** How many columns at least the minimum width fit the width (one at the least). */
    public static int columnsFor(int width, int minWidth) {
        return Math.max(1, width / minWidth);
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
