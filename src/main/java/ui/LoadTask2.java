/*
 * Posts the form for one page of a template list and runs on whatever thread executes this
 * Runnable. Code 8 casts the activity to the nine-grid screen and uses the grid endpoint; any
 * other code treats it as the custom-design list. Either way the reply goes to that screen's
 * handler as a what-1 message, with the page in arg1. A reply that starts with http_error_ is sent
 * as an empty string, which the handlers answer with a toast.
 */
package ui;

import android.app.Activity;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

import java.util.HashMap;

/** Reads one page of a template list (9: the custom-design list, 8: the nine-grid list) off the main thread and hands it to the screen's page handler. */
public final class LoadTask2 implements Runnable {
    public final Activity activity;
    public final int page;
    public final String type;
    public final String flag;
    public final int code;

    public LoadTask2(Activity activity, int page, String type, String flag, int code) {
        this.activity = activity;
        this.page = page;
        this.type = type;
        this.flag = flag;
        this.code = code;
    }

    @Override
    public void run() {
        pubapplication app = (pubapplication) activity.getApplication();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("c_app", "a" + activity.getResources().getString(R.string.app_version));
        fields.put("page", "" + page);
        // Every code other than 8 falls to the custom-design branch, so the activity must then be
        // a ListmainLPDZ or the cast throws.
        if (code == 8) {
            ListmainJGG grid = (ListmainJGG) activity;
            fields.put("c_mode", type);
            // A null field is sent as an empty string, so the map never holds a null value.
            fields.put("c_xl", grid.xlValue == null ? "" : grid.xlValue);
            fields.put("c_soutag", grid.souTag == null ? "" : grid.souTag);
            fields.put("i_num", "" + grid.pageSize);
            String reply = HttpUtils.post(app.serverUrl + "/cjapi/jgglist.php", fields);
            // Arguments are what 1, arg1 page, arg2 0, obj reply. For example, a failed request
            // for page 3 arrives as arg1 3 with an empty obj.
            grid.loadHandler.obtainMessage(1, page, 0, reply.startsWith("http_error_") ? "" : reply).sendToTarget();
            return;
        }
        ListmainLPDZ list = (ListmainLPDZ) activity;
        // This list sends the type as c_tag, where the grid sends it as c_mode.
        fields.put("c_tag", type == null ? "" : type);
        fields.put("c_xl", list.curXl == null ? "" : list.curXl);
        fields.put("i_num", "" + list.pageSize);
        String reply = HttpUtils.post(app.serverUrl + "/cjapi/dzlist.php", fields);
        list.pageHandler.obtainMessage(1, page, 0, reply.startsWith("http_error_") ? "" : reply).sendToTarget();
    }
}
