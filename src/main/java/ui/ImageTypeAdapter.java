package ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.ListmainOldList;

import java.util.ArrayList;

/** Rows of a list screen, each the fields its addItem was given; a row shows its title and opens its page. */
public final class ImageTypeAdapter extends BaseAdapter {
    public final Context context;
    public final Activity owner;
    public final ArrayList<String[]> items = new ArrayList<>();

    public ImageTypeAdapter(Context context, Activity owner) {
        this.context = context;
        this.owner = owner;
    }

    /** A history post: id, invitation id, type, sort, show id, address, title, picture, grade, views, date. */
    public void addItem(String id, String hlid, String type, String sort, String showid, String url, String title,
            String pic, String grade, String ms, String date) {
        items.add(new String[] {id, hlid, type, sort, showid, url, title, pic, grade, ms, date});
    }

    /** A custom-design template: id, type, sort, category, scene id and address, title, picture, price, count, form, add, maker set, guide and order pages, link id, picture and use counts, tag, page width and height. */
    public void addItem(String id, String type, String sort, String xl, String sceneid, String sceneurl, String title,
            String pic, String price, String dzcount, String formset, String addset, String xcsset, String smurl,
            String dzurl, String isglid, String ptnum, String cynum, String tag, int pagew, int pageh) {
        items.add(new String[] {id, type, sort, xl, sceneid, sceneurl, title, pic, price, dzcount, formset, addset,
                xcsset, smurl, dzurl, isglid, ptnum, cynum, tag, "" + pagew, "" + pageh});
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String[] item = items.get(position);
        row.setPadding(24, 24, 24, 24);
        if (owner instanceof ListmainLPDZ) {
            row.setText(item[6]);
            row.setOnClickListener(v -> ListmainLPDZ.openCoopWeb((ListmainLPDZ) owner, item[5]));
        } else {
            row.setText(item[6] + "\n" + item[10]);
            row.setOnClickListener(v -> ListmainOldList.openWebPage((ListmainOldList) owner, item[5]));
        }
        return row;
    }
}
