/*
 * Runs the home screen's main-thread messages. With index 0, any message starts a refresh.
 * Otherwise msg.what picks the action, and reply messages carry in msg.obj the two-string array
 * LoadTask2 posts: settings first, picture-list XML second. The state they update lives on
 * Dzxcmain (the tip list and counter, the refreshing flag, the layouts) and on the app (initState,
 * dataState, bannerClosed).
 */
package home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.pubapplication;

import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The home screen's handlers: 0 starts a refresh (1), which ends at once without a network; 1 moves the tip line and the banner on
 * (21) and shows what LoadTask2 read: the settings (27, 20: tips, entries, the notice banner)
 * and the template strip's pictures (28, 20), then ends a refresh.
 */
public final class DzxcHandler extends Handler {
    public final Dzxcmain main;
    public final int index;

    public DzxcHandler(Dzxcmain main, int index) {
        // Bound to the main looper, so view updates run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        this.main = main;
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        Dzxcmain m = main;
        pubapplication app = (pubapplication) m.getApplication();
        if (index == 0) {
            // Asks for type 20, the full refresh. When offline, the pull-to-refresh spinner is
            // hidden at once instead of waiting for message 20 to end it.
            m.requestServer(20, "", "");
            if (!app.isNetworkAvailable()) {
                m.refreshing = false;
                m.pullRefresh.hideActionView();
            }
            return;
        }
        if (msg.what == 21) {
            // Splitting an empty tipTexts gives one empty element, so an empty first entry means
            // there are no tips to show.
            if (m.pubTags.length > 0 && m.pubTags[0].length() > 0) {
                // counterM cycles the tips. With 3 tips, counts 0, 1, 2, 3 show tips 0, 1, 2, 0.
                m.tipSwitcher.setText(m.pubTags[m.counterM++ % m.pubTags.length]);
            }
            // The banner has two pages, so the next item alternates 0, 1, 0.
            m.bannerPager.setCurrentItem((m.bannerPager.getCurrentItem() + 1) % 2);
            return;
        }
        String[] reply = (String[]) msg.obj;
        if (msg.what == 27 || msg.what == 20) {
            // An @error@ settings reply resets initState to 0 and leaves the layouts as they were.
            if (reply[0].equals("@error@")) {
                app.initState = 0;
            } else {
                // Tips are @-separated. The counter restarts, and message 21 shows the first tip
                // at once.
                m.pubTags = app.tipTexts.split("@");
                m.counterM = 0;
                sendEmptyMessage(21);
                // The grid entry hides only for flag "0" in any case. The banner needs flag "1"
                // and must not have been closed by the user.
                m.gridEntryLayout.setVisibility(app.gridEntryFlag.equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                m.bannerLayout.setVisibility(app.c_cur_tz_flag.equals("1") && app.bannerClosed == 0 ? View.VISIBLE : View.GONE);
                m.topLayout.setVisibility(View.VISIBLE);
                m.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        // For type 20, both the settings and the pictures are handled in this one message.
        // dataState becomes 1 only if the strip was built.
        if ((msg.what == 28 || msg.what == 20) && showPictures(reply[1])) {
            app.dataState = 1;
        }
        // Only a refresh reply ends the pull-to-refresh, and only while one is in progress.
        if (msg.what == 20 && m.refreshing) {
            m.refreshing = false;
            m.pullRefresh.hideActionView();
        }
    }

    /** The strip of template pictures from the server's list, with "more" last; a tap opens the templates. */
    private boolean showPictures(String xml) {
        StringBuilder pictures = new StringBuilder();
        try {
            // An empty or malformed reply throws here and returns false, so dataState stays
            // unchanged.
            NodeList pics = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getElementsByTagName("c_pic");
            for (int i = 0; i < pics.getLength(); i++) {
                String pic = pics.item(i).getTextContent();
                // Paths starting with / get the server address prefixed, and every entry ends with
                // |. For example, /a.jpg becomes serverUrl/a.jpg|.
                pictures.append(pic.startsWith("/") ? ((pubapplication) main.getApplication()).serverUrl + pic : pic).append('|');
            }
        } catch (Exception e) {
            return false;
        }
        if (pictures.length() == 0) {
            return false;
        }
        float density = main.getResources().getDisplayMetrics().density;
        // The |-joined list, the screen width, the density and the 80 dp cell width go to
        // buildPicList. The grid below reads its result through main.picList.
        main.buildPicList(pictures.toString(), main.getResources().getDisplayMetrics().widthPixels, density, 80);
        main.gridView.setNumColumns(main.picList.size());
        // One column per item, each 80 dp wide. At density 2 with 6 items, the grid is 960 px
        // wide. The -1 height is MATCH_PARENT.
        main.gridView.setLayoutParams(new LinearLayout.LayoutParams((int) (main.picList.size() * 80 * density), -1));
        main.gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return main.picList.size();
            }

            @Override
            public Object getItem(int position) {
                return main.picList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String item = (String) main.picList.get(position);
                View cell;
                // The last item is drawn as text, and the others are loaded as images by Glide.
                if (position == main.picList.size() - 1) {
                    cell = new TextView(main);
                    ((TextView) cell).setText(item);
                } else {
                    cell = new ImageView(main);
                    Glide.with(main).load(item).into((ImageView) cell);
                }
                cell.setMinimumHeight((int) (80 * density));
                // Every cell, text or picture, opens the custom-design list with empty filters.
                cell.setOnClickListener(v -> main.startActivity(IndexClickListener.list(main, ListmainLPDZ.class, "", "", "")));
                return cell;
            }
        });
        // The strip is shown only after its adapter is set.
        main.tabScroll.setVisibility(View.VISIBLE);
        return true;
    }
}
