/*
 * Adapts one list that holds either tag strings or ListItem rows to plain TextViews on the moments
 * screen. A tag cell stores its tag in the screen's tagParam and reloads page 1 for that tag. A
 * row cell starts the copy-writing screen with the row's ids. The list is held by reference, so
 * the screen's changes show after notifyDataSetChanged.
 */
package parts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevio.dzxc.PyqList;
import com.ixvevio.dzxc.Pyqaiwa;

import java.util.List;
import java.util.Vector;

/**
 * The moments list's adapters: given a list of tags, the tag strip, where a tap loads that tag's
 * list; else the rows (ListItem), where a tap opens the row's page.
 */
public final class ItemAdapter extends BaseAdapter {
    public final Context context;
    public final PyqList activity;
    public final List dataList;

    public ItemAdapter(Context context, PyqList activity) {
        // Starts with an empty Vector; items are added later through dataList.
        this(context, activity, new Vector());
    }

    public ItemAdapter(Context context, PyqList activity, List dataList) {
        this.context = context;
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView. The click listener is set again below on every call, so a
        // reused view never keeps an earlier row's action.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Object data = dataList.get(position);
        // Padding here is in pixels, not dp.
        view.setPadding(16, 16, 16, 16);
        // Rows and tags may share one list, and anything that is not a ListItem is cast to a
        // String.
        if (data instanceof ListItem) {
            ListItem item = (ListItem) data;
            view.setText(item.py_title);
            // Opens the row with c_go_fs 1, its py_id as c_go_lb, its py_xcx_id as c_go_tag and
            // empty text.
            view.setOnClickListener(v -> activity.startActivity(new Intent(activity, Pyqaiwa.class)
                    .putExtra("c_go_fs", 1).putExtra("c_go_lb", item.py_id)
                    .putExtra("c_go_tag", item.py_xcx_id).putExtra("c_go_txt", "")));
        } else {
            view.setText((String) data);
            view.setOnClickListener(v -> {
                // tagParam is kept so that later refreshes ask for the same tag; page 1 is then
                // requested afresh.
                activity.tagParam = (String) data;
                activity.loadList(activity.tagParam, 1, 1, "1");
            });
        }
        return view;
    }
}
