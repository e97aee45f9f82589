package com.ixvevio.dzxc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

/**
 * The map page where a place is chosen (around c_lat, c_lng): the page hands the place to
 * app_map.choose, which keeps it in LatLngText (dw_lat, dw_lng, dw_keyname) and returns RESULT_OK.
 */
public class mapweb extends webmain {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        getIntent().putExtra("c_cur_url", ((pubapplication) getApplication()).apiHost + "/m/map.php?lat="
                + extras.getDouble("c_lat") + "&lng=" + extras.getDouble("c_lng"));
        super.onCreate(savedInstanceState);
        webView.addJavascriptInterface(this, "app_map");
    }

    @JavascriptInterface
    public void choose(String lat, String lng, String name) {
        SharedPreferences.Editor editor = getSharedPreferences("LatLngText", Context.MODE_PRIVATE).edit();
        editor.putString("dw_lat", lat);
        editor.putString("dw_lng", lng);
        editor.putString("dw_keyname", name);
        editor.commit();
        setResult(RESULT_OK);
        finish();
    }
}
