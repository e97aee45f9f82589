package home;

import android.os.Message;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.pubapplication;

import java.util.HashMap;

/**
 * The home screen's reads from the server, off the main thread; the reply goes to its work
 * handler under the type: 27 the app's settings; 28 the pictures of the template strip (20 a
 * refresh: both); 35 the signed-in user's record.
 */
public final class LoadTask2 implements Runnable {
    public final Dzxcmain main;
    public final int type;
    public final String param1;
    public final String param2;
    public final int code;

    public LoadTask2(Dzxcmain main, int type, String param1, String param2, int code) {
        this.main = main;
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
        this.code = code;
    }

    @Override
    public void run() {
        pubapplication app = (pubapplication) main.getApplication();
        String settings = "";
        String pictures = "";
        if (type == 27 || type == 20) {
            settings = app.readwebauyousetdatatoxml(app.readwebauyousetdata());
        }
        if (type == 28 || type == 20) {
            HashMap<String, String> params = new HashMap<>();
            params.put("i_num", "10");
            pictures = HttpUtils.post(app.apiHost + app.hbListPath, params, 6);
        }
        if (type == 35 && app.userId.length() > 0) {
            app.readwebuseraddata("1", app.userId);
        }
        Message msg = main.workHandler.obtainMessage(type);
        msg.obj = new String[]{settings, pictures};
        main.workHandler.sendMessage(msg);
    }
}
