package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.dzxc.tools.PickerUtils;
import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.imgselect.entry.RequestConfig;

import common.MediaHelper;

import java.util.ArrayList;

/**
 * The nine-grid list's rows (the 21 fields of a list record): a cell shows the picture and title;
 * a tap keeps the row's template on the screen and asks the picker for its count of pictures
 * (request 1001), which the screen then hands to the poster editor.
 */
public final class GridAdapter extends BaseAdapter {
    public final ListmainJGG context;
    public final ListmainJGG activity;
    public final ArrayList<Object[]> items = new ArrayList<>();

    public GridAdapter(ListmainJGG context, ListmainJGG activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(Object... fields) {
        items.add(fields);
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
        Object[] item = items.get(position);
        RelativeLayout cell = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new RelativeLayout.LayoutParams(activity.itemParams));
        if (((String) item[7]).length() > 0) {
            Glide.with(context).load((String) item[7]).into(image);
        }
        TextView title = new TextView(context);
        title.setText((String) item[6]);
        RelativeLayout.LayoutParams below = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        below.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cell.addView(title, below);
        cell.setOnClickListener(clicked -> open(item));
        return cell;
    }

    /** id, type, sort, xl, scene id, scene url, title, picture, price, ..., picture count (16), ..., tag (18), width, height. */
    public void open(Object[] item) {
        ListmainJGG a = activity;
        a.linkId = (String) item[0];
        a.hlId = (String) item[15];
        a.itemType = (String) item[1];
        a.sortValue = (String) item[2];
        a.xl = (String) item[3];
        a.title = (String) item[6];
        a.pic = (String) item[7];
        a.price = (String) item[8];
        a.tag = (String) item[18];
        a.pageWidth = (Integer) item[19];
        a.pageHeight = (Integer) item[20];
        MediaHelper picker = PickerUtils.newRequest();
        RequestConfig config = (RequestConfig) picker.payload;
        config.isSingle = false;
        config.maxSelectCount = Math.max(1, Integer.parseInt((String) item[16]));
        picker.startPicker(a, 1001);
    }
}
