/*
 * Runs off the main thread to post one page request for the moments list and hand the reply to the
 * list's load handler. The form carries the app code, the tag, the page number and the screen's
 * page size. Error replies are turned into an empty string, which the handler shows as a load
 * failure, and the page number travels in arg1.
 */
package parts;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.PyqList;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

import java.util.HashMap;

/** Reads one page of the moments list for a tag off the main thread and hands it to the list's load handler. */
public final class LoadTask2 implements Runnable {
    public final PyqList activity;
    public final int page;
    public final String tag;
    public final String id;
    public final int index;

    public LoadTask2(PyqList activity, int page, String tag, String id, int index) {
        this.activity = activity;
        this.page = page;
        this.tag = tag;
        this.id = id;
        this.index = index;
    }

    @Override
    public void run() {
        pubapplication app = (pubapplication) activity.getApplication();
        HashMap<String, String> fields = new HashMap<>();
        fields.put("c_app", "a" + activity.getResources().getString(R.string.app_ptmc));
        // A null tag is sent as an empty string.
        fields.put("c_tag", tag == null ? "" : tag);
        fields.put("page", "" + page);
        fields.put("i_num", "" + activity.pageSize);
        String reply = HttpUtils.post(app.serverUrl + "/wxxcxweb/WA/walist.php", fields);
        // Replies starting with http_error_ are passed on as "", so MessageHandler can spot a
        // failure by length alone; the message uses what 1 and carries the page in arg1.
        activity.loadHandler.obtainMessage(1, page, 0, reply.startsWith("http_error_") ? "" : reply).sendToTarget();
    }
}
