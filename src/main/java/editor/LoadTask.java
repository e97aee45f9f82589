/*
 * Opens the editor in the three steps of an AsyncTask. On the UI thread, onPreExecute finds the
 * text and picture controls in the activity and in imageEditView, and fills the colour and font
 * grids. It wires each button and seek bar to a ViewClickListener whose index picks its action,
 * then shows the loading state. doInBackground only builds the page address from the application's
 * API host, the edit or add path, and linkId. onPostExecute loads that address into the web view
 * and then calls loadTemplates.
 */
package editor;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * Opens the poster editor (0): binds its text and picture panels, then loads the editor page of
 * the template (its saved copy when one is edited) and the template list.
 */
public final class LoadTask extends AsyncTask<String, Void, String> {
    public final HBPTView view;
    public final int index;

    public LoadTask(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    protected void onPreExecute() {
        HBPTView v = view;
        // Every lookup here expects the layout to hold these ids; findViewById gives null for a
        // missing one, and the listener calls below would then throw.
        v.textInputContainer = (FrameLayout) v.findViewById(R.id.hb_text_input_box);
        v.textInput = (EditText) v.findViewById(R.id.hb_text_input);
        v.textStylePanel = (RelativeLayout) v.findViewById(R.id.hb_text_style);
        v.textStyleBar = (LinearLayout) v.findViewById(R.id.hb_text_bar);
        v.imageStylePanel = (RelativeLayout) v.findViewById(R.id.hb_image_style);
        v.colorTabButton = (Button) v.findViewById(R.id.hb_color_tab);
        v.colorGrid = (GridView) v.findViewById(R.id.hb_color_grid);
        v.fontGrid = (GridView) v.findViewById(R.id.hb_font_grid);
        // Each adapter is stored on the view and set on its grid in one expression.
        v.colorGrid.setAdapter(v.colorAdapter = new ColorGridAdapter(v));
        v.fontGrid.setAdapter(v.fontAdapter = new FontGridAdapter(v, v.getResources().getStringArray(R.array.hb_fonts)));
        // The numbers are ViewClickListener indexes: 33 to 36 toggle bold, underline, italic and
        // strike-through, and 37 to 39 set the alignment.
        v.boldButton = image(R.id.hb_bold, 33);
        v.underlineButton = image(R.id.hb_underline, 34);
        v.italicButton = image(R.id.hb_italic, 35);
        v.strikeButton = image(R.id.hb_strike, 36);
        v.alignLeftButton = image(R.id.hb_align_left, 37);
        v.alignCenterButton = image(R.id.hb_align_center, 38);
        v.alignRightButton = image(R.id.hb_align_right, 39);
        v.fontSizeLabel = (TextView) v.findViewById(R.id.hb_font_size_label);
        // Seek bars 44 to 48 share one listener class, which adds 8 to the progress for size, line
        // height and spacing.
        v.fontSizeSeek = seek(R.id.hb_font_size, 44);
        v.lineHeightLabel = (TextView) v.findViewById(R.id.hb_line_height_label);
        v.lineHeightSeek = seek(R.id.hb_line_height, 45);
        v.letterSpacingLabel = (TextView) v.findViewById(R.id.hb_letter_spacing_label);
        v.letterSpacingSeek = seek(R.id.hb_letter_spacing, 46);
        v.opacityLabel = (TextView) v.findViewById(R.id.hb_opacity_label);
        v.opacitySeek = seek(R.id.hb_opacity, 47);
        v.radiusLabel = (TextView) v.findViewById(R.id.hb_radius_label);
        v.radiusSeek = seek(R.id.hb_radius, 48);
        v.qrImage = (ImageView) v.findViewById(R.id.hb_qr_image);
        // The preview and the cut-out button live in imageEditView rather than the activity
        // layout, so they are looked up there.
        v.previewImage = (ImageView) v.imageEditView.findViewById(R.id.hb_preview);
        v.cutoutButton = (Button) v.imageEditView.findViewById(R.id.hb_cutout);
        click(v.findViewById(R.id.hb_text_ok), 30);
        click(v.colorTabButton, 31);
        click(v.findViewById(R.id.hb_font_tab), 32);
        click(v.imageEditView.findViewById(R.id.hb_image_replace), 40);
        click(v.cutoutButton, 41);
        click(v.imageEditView.findViewById(R.id.hb_image_style_btn), 42);
        click(v.imageEditView.findViewById(R.id.hb_image_close), 43);
        // Loading stays visible until PageWebViewClient.onPageFinished turns it off.
        v.showLoading(true);
    }

    /**
     * Looks up an ImageView, gives it the click action of the index, and returns it so the caller
     * can store it in a field.
     */
    private ImageView image(int id, int index) {
        ImageView image = (ImageView) view.findViewById(id);
        click(image, index);
        return image;
    }

    private SeekBar seek(int id, int index) {
        SeekBar seekBar = (SeekBar) view.findViewById(id);
        seekBar.setOnSeekBarChangeListener(new ViewClickListener(view, index));
        return seekBar;
    }

    private void click(View clicked, int index) {
        clicked.setOnClickListener(new ViewClickListener(view, index));
    }

    @Override
    protected String doInBackground(String... args) {
        // No blocking work happens here: hasLocalHb picks the edit path for a saved poster and the
        // add path otherwise, and linkId ends the address.
        return ((pubapplication) view.getApplication()).apiHost + (view.hasLocalHb ? view.editApiPath : view.addApiPath) + view.linkId;
    }

    @Override
    protected void onPostExecute(String url) {
        // The page load is started first, and loadTemplates follows on the UI thread.
        view.webView.loadUrl(url);
        view.loadTemplates();
    }
}
