/*
 * Feeds the editor's strips with items of two shapes: String arrays added through addItem, which
 * are templates or stickers depending on kind, and plain Strings from a background list. getView
 * draws a palette swatch for a String in the first fifteen positions, and otherwise a Glide
 * picture with a title. select runs on a tap and acts on the HBPTView in one of three ways: it
 * changes the page's background, adds a sticker element, or records the template's price and pay
 * state and then lays out the web view with either the saved copy or the template's page.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The poster editor's strips: 5 templates (a saved poster opens its copy, any other the
 * template's page), 4 stickers (added to the page); with a list, the backgrounds (the first
 * fifteen colours of the palette, then pictures).
 */
public final class ItemAdapter extends BaseAdapter {
    public final Context context;
    public final HBPTView view;
    public final int kind;
    /**
     * Holds String[] rows from addItem and Strings from the backgrounds list; getView and select
     * tell them apart with instanceof.
     */
    public final Vector<Object> items = new Vector<>();

    public ItemAdapter(Context context, HBPTView view, int kind) {
        this.context = context;
        this.view = view;
        this.kind = kind;
    }

    /**
     * The kind is 0 here; select never checks it, because background items are recognised as
     * Strings before kind is read.
     */
    public ItemAdapter(Context context, HBPTView view, ArrayList backgrounds) {
        this(context, view, 0);
        items.addAll(backgrounds);
    }

    /** A template: local id, id, linked page, type, title, pictures, picture, local picture, pay mark, paid flag, width, height, page address, price, link id, type, sort, sub-sort. */
    public void addItem(String... fields) {
        items.add(fields);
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
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        Object item = items.get(position);
        // Only a String in the first fifteen positions is a colour swatch; its colour is read from
        // the palette by position, and a zero entry is drawn white.
        if (item instanceof String && position < 15) {
            image.setBackgroundColor(view.colorPalette[position] == 0 ? Color.WHITE : view.colorPalette[position]);
        } else {
            // A background picture is wrapped in an eight-slot array with its address in slot 6,
            // so the shared code below loads it with an empty title.
            String[] fields = item instanceof String ? new String[]{"", "", "", "", "", "", (String) item, ""} : (String[]) item;
            // Slot 7, the local picture, is used when it is non-empty; otherwise slot 6 is loaded.
            Glide.with(context).load(fields[7].length() > 0 ? fields[7] : fields[6]).into(image);
            TextView title = new TextView(context);
            title.setSingleLine(true);
            title.setText(fields[4]);
            cell.addView(title);
        }
        cell.setOnClickListener(clicked -> select(position));
        return cell;
    }

    /** What a tap on the cell does. */
    public void select(int position) {
        HBPTView v = view;
        v.isModified = true;
        Object item = items.get(position);
        if (item instanceof String) {
            // The mask drops the alpha: a palette entry of 0xFF3366CC gives "#3366cc", and a zero
            // entry becomes white, "#ffffff". From position 15 on, the String itself is passed as
            // the picture.
            String background = position < 15 ? String.format("#%06x", 0xFFFFFF & (v.colorPalette[position] == 0 ? Color.WHITE : v.colorPalette[position])) : (String) item;
            v.bgIndex = position;
            // The first argument tells the page the kind of background, 1 for a colour and 2 for a
            // picture.
            v.webView.loadUrl("javascript:changeBG(" + (position < 15 ? 1 : 2) + ",'" + background + "','" + v.bgMode + "');");
            return;
        }
        String[] fields = (String[]) item;
        if (kind == 4) {
            // A millisecond timestamp gives each added sticker a fresh id, which stays in
            // elementId for later edits.
            v.elementId = "az" + System.currentTimeMillis();
            v.webView.loadUrl("javascript:AddElements(2,'" + v.elementId + "','" + fields[6] + "','',100,100);");
            return;
        }
        v.selectedPage = String.valueOf(position);
        v.currentPrice = fields[13];
        // Payment is needed only when the pay mark is "1" and the paid flag is not "1".
        v.needPay = fields[8].equals("1") && !fields[9].equals("1") ? "1" : "0";
        // Width and height must be numeric strings; Float.valueOf throws on anything else,
        // including an empty string.
        Float width = Float.valueOf(fields[10]);
        Float height = Float.valueOf(fields[11]);
        // The saved copy is used only when a local id exists and loadLocalHb succeeds; otherwise
        // the template's page is laid out with mode 0.
        if (fields[0].length() > 0 && v.loadLocalHb(fields[0])) {
            v.localHbId = fields[0];
            v.layoutWebView(1, "", width, height);
        } else {
            // The link field is preferred over the id. For the address, the page address is
            // preferred over the API host plus the add path plus the id.
            v.linkId = fields[14].length() > 0 ? fields[14] : fields[1];
            String url = fields[12].length() > 0 ? fields[12]
                    : ((pubapplication) v.getApplication()).apiHost + v.addApiPath + fields[1];
            v.layoutWebView(0, url, width, height);
        }
    }
}
