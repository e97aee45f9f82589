/*
 * Shows category strings of the form name_id as centered cells for the nine-grid and custom-design
 * list screens. A tap on the nine-grid screen stores the whole string as its tag and fetches page
 * 1 in its current mode. On any other owner, a tap stores the part after the first underscore as
 * the category and loads page 1 for the current tag.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.ListmainLPDZ;

import java.util.ArrayList;

/**
 * Category cells of a list screen, each "name_id": a cell shows the name and lists that category;
 * the nine-grid list's cells are its tags, and a tag lists that tag's rows.
 */
public final class ItemAdapter extends BaseAdapter {
    public final Context context;
    public final Activity owner;
    public final ArrayList items;

    public ItemAdapter(Context context, Activity owner, ArrayList items) {
        this.context = context;
        this.owner = owner;
        this.items = items;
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
        // Reuses a recycled TextView. The listener is replaced each time, so it follows the
        // current item.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String item = (String) items.get(position);
        // Only the first underscore splits: "Wedding_12" shows "Wedding" and sets curXl to "12",
        // while "a_b_c" gives "a" and "b_c".
        int mark = item.indexOf('_');
        cell.setGravity(Gravity.CENTER);
        cell.setText(mark < 0 ? item : item.substring(0, mark));
        cell.setOnClickListener(v -> {
            if (owner instanceof ListmainJGG) {
                ListmainJGG grid = (ListmainJGG) owner;
                // The full string, with its underscore and id, becomes the tag.
                grid.souTag = item;
                grid.fetchPage(1, grid.mode, "1");
                return;
            }
            ListmainLPDZ list = (ListmainLPDZ) owner;
            // With no underscore, mark is -1 and the whole string is taken.
            list.curXl = item.substring(mark + 1);
            list.loadPage(1, list.curTag, "1");
        });
        return cell;
    }
}
