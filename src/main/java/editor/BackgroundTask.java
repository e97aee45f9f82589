package editor;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import java.util.HashMap;

/**
 * The poster editor's background work: 2 redraws the page once its zoom is reset; 3 fetches the
 * templates (posters: the server's template list, kept on the application; else the picture
 * layouts for the count of pictures) and shows them; 4 shows the kept list.
 */
public final class BackgroundTask implements Runnable {
    public final HBPTView view;
    public final int index;

    public BackgroundTask(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        pubapplication app = (pubapplication) view.getApplication();
        if (index == 2) {
            view.runOnUiThread(view::scheduleRefresh);
        } else if (index == 3 && view.openMode == 4) {
            HashMap<String, String> params = new HashMap<>();
            params.put("c_sort", view.templateSort);
            String xml = HttpUtils.post(app.apiHost + app.hbListPath, params, 6);
            if (xml.contains("<lists>")) {
                app.ptmbData = xml;
                view.runOnUiThread(() -> HBPTView.parseTemplateXml(view, xml));
            }
        } else if (index == 3) {
            view.runOnUiThread(() -> HBPTView.loadTemplateList(view, view.imageCount, "1"));
        } else {
            view.runOnUiThread(() -> HBPTView.parseTemplateXml(view, app.ptmbData));
        }
    }
}
