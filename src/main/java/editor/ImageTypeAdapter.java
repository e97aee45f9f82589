/*
 * Backs a grid of picture frames, where each item is a three-string array of id, title and picture
 * address, and each cell is an ImageView that Glide fills. Tapping a cell marks the poster as
 * modified, tells the page to apply that frame to the element named by the view's elementId, and
 * hides the frame panel.
 */
package editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvevio.dzxc.HBPTView;

import java.util.ArrayList;

/** The picture frames offered for a replaced picture, each {id, title, picture}; a tap frames the picture with it. */
public final class ImageTypeAdapter extends BaseAdapter {
    public final HBPTView context;
    public final HBPTView view;
    public final ArrayList<String[]> items = new ArrayList<>();

    public ImageTypeAdapter(HBPTView context, HBPTView view) {
        this.context = context;
        this.view = view;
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
        String[] item = items.get(position);
        ImageView cell = new ImageView(context);
        // The view's column width serves as the minimum height, so each cell keeps a row's height
        // even before Glide has loaded its picture.
        cell.setMinimumHeight(view.columnWidth);
        Glide.with(context).load(item[2]).into(cell);
        cell.setOnClickListener(clicked -> {
            view.isModified = true;
            // Only the frame id, item[0], is sent; the element id is read from the view at tap
            // time, not when the cell was built.
            view.webView.loadUrl("javascript:updateimghtml('" + view.elementId + "','frame:" + item[0] + ";');");
            view.imageTypePanel.setVisibility(View.GONE);
        });
        return cell;
    }
}
