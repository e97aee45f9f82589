package home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvevio.dzxc.Dzxcmain;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

/**
 * The home screen's (26) deep links: a link with c_in_type and c_in_value opens the home screen
 * with them, which opens what they name; install parameters are asked for once.
 */
public final class UmengLinkListener implements UMLinkListener {
    public final int code;
    public final Dzxcmain main;

    public UmengLinkListener(int code, Dzxcmain main) {
        this.code = code;
        this.main = main;
    }

    @Override
    public void onLink(String path, HashMap<String, String> params) {
        if (params.containsKey("c_in_type") && params.containsKey("c_in_value")) {
            main.startActivity(new Intent(main, Dzxcmain.class).putExtra("c_in_type", params.get("c_in_type"))
                    .putExtra("c_in_value", params.get("c_in_value")));
        }
    }

    @Override
    public void onInstall(HashMap<String, String> params, Uri uri) {
        main.getSharedPreferences("app_umeng_ulink", Context.MODE_PRIVATE).edit().putBoolean("c_umeng_getparams", true).apply();
        if (uri != null) {
            onLink(uri.getPath(), params);
        }
    }
}
