/*
 * Runs on a worker thread and fetches one list for the editor, chosen by type. Type 4 only posts
 * loadLocalList to the UI thread. Any other type posts c_lb to the list path, reads c_id, c_title
 * and c_pic from every lists element of the XML reply, and hands the result to the UI thread.
 * There, type 6 fills the sticker adapter and any other type replaces the frame adapter's items.
 */
package editor;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Loads for the poster editor: 4 the user's saved posters into the template strip; 6 the
 * stickers and 7 the picture frames, from the server's list of that kind (c_lb).
 */
public final class LoadTask2 implements Runnable {
    public final HBPTView view;
    public final int type;
    public final String arg;
    public final String flag;
    public final int index;

    public LoadTask2(HBPTView view, int type, String arg, String flag, int index) {
        this.view = view;
        this.type = type;
        this.arg = arg;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public void run() {
        if (type == 4) {
            view.runOnUiThread(() -> HBPTView.loadLocalList(view));
            return;
        }
        pubapplication app = (pubapplication) view.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("c_lb", String.valueOf(type));
        ArrayList<String[]> items = new ArrayList<>();
        // A failed request or parse is logged and keeps the items gathered before the failure, so
        // the UI step still runs, possibly with an empty list.
        try {
            String xml = HttpUtils.post(app.apiHost + app.ptysListPath, params, 6);
            NodeList lists = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getElementsByTagName("lists");
            for (int i = 0; i < lists.getLength(); i++) {
                Element element = (Element) lists.item(i);
                items.add(new String[]{text(element, "c_id"), text(element, "c_title"), text(element, "c_pic")});
            }
        } catch (Exception e) {
            app.logError("list failed: " + e, app.ptysListPath);
        }
        view.runOnUiThread(() -> {
            if (type == 6) {
                view.typesLoaded = true;
                // The grid is sized from the item count and the screen density before any item is
                // added.
                view.setupElementGrid(items.size(), view.displayMetrics.density);
                for (String[] item : items) {
                    // Each sticker becomes an 18-slot row in ItemAdapter's layout: id in slot 1,
                    // title in 4, picture in 6, and the pay, size and price slots set to "0".
                    view.elementAdapter.addItem("", item[0], "", "", item[1], "", item[2], "", "0", "0", "0", "0", "", "0", "", "", "", "");
                }
                view.elementAdapter.notifyDataSetChanged();
            } else {
                // Clearing first means a reload replaces the frames instead of adding them again.
                view.imageTypeAdapter.items.clear();
                view.imageTypeAdapter.items.addAll(items);
                view.imageTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads the first child with that name. A missing tag makes item(0) null, so getTextContent
     * throws, and the catch in run logs it.
     */
    private static String text(Element element, String name) {
        return element.getElementsByTagName(name).item(0).getTextContent();
    }
}
