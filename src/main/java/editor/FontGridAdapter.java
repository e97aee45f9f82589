/*
 * Backs a grid of font names for the editor. A tap marks the cell selected and sets the editor's
 * font file and CSS family. It starts a download when the font is not yet in the font folder, then
 * applies the text input.
 */
package editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import java.io.File;

/**
 * The fonts, each "family|file" (the first: the template's own); a tap fetches the font file
 * from the server once, into the font folder, and sets the text in it.
 */
public final class FontGridAdapter extends BaseAdapter {
    public final HBPTView view;
    public final String[] fonts;
    public int selected;

    public FontGridAdapter(HBPTView view, String[] fonts) {
        this.view = view;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each entry splits on '|', so an entry with no '|' has one part and means the template's
        // own font.
        String[] font = fonts[position].split("\\|");
        TextView cell = new TextView(view);
        cell.setText(font[0]);
        cell.setPadding(8, 16, 8, 16);
        cell.setSelected(position == selected);
        cell.setAlpha(position == selected ? 0.5F : 1.0F);
        cell.setOnClickListener(clicked -> {
            selected = position;
            notifyDataSetChanged();
            pubapplication app = (pubapplication) view.getApplication();
            if (font.length < 2) {
                view.fontFile = "";
                view.cssFontFamily = view.originalFontFamily;
            } else {
                // For the entry "Kai|kai1", the file name is kai1.ttf and the CSS family is kai1.
                view.fontFile = font[1] + ".ttf";
                view.cssFontFamily = font[1];
                // Presence is judged by a .ftep file in the font folder, the same name passed as
                // download's last argument.
                if (!new File(app.fontDir, font[1] + ".ftep").exists()) {
                    app.download(app.fontUrl + view.fontFile, 3, 0, font[1] + ".ftep");
                }
            }
            HBPTView.applyTextInput(view);
        });
        return cell;
    }
}
