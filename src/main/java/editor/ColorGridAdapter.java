/*
 * Backs a grid of colour cells from the editor's palette. A tap records the cell as selected, sets
 * the editor's colour value and redraws the grid, then applies the text input.
 */
package editor;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvevio.dzxc.HBPTView;

/** The text colours, the editor's palette (the first: the template's own); a tap colours the text. */
public final class ColorGridAdapter extends BaseAdapter {
    public final HBPTView view;
    public int selected;

    public ColorGridAdapter(HBPTView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.colorPalette.length;
    }

    @Override
    public Object getItem(int position) {
        return view.colorPalette[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = new View(view);
        cell.setMinimumHeight(60);
        // Cell 0 stands for the template's own colour, so it is drawn light grey rather than with
        // its palette entry.
        cell.setBackgroundColor(position == 0 ? Color.LTGRAY : view.colorPalette[position]);
        cell.setAlpha(position == selected ? 0.5F : 1.0F);
        cell.setOnClickListener(clicked -> {
            selected = position;
            // Other cells become six lower-case hex digits with the alpha masked off; for example,
            // 0xFFFF0000 gives #ff0000.
            view.colorValue = position == 0 ? view.originalColor : String.format("#%06x", 0xFFFFFF & view.colorPalette[position]);
            notifyDataSetChanged();
            HBPTView.applyTextInput(view);
        });
        return cell;
    }
}
