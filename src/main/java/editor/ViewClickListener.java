/*
 * Serves as the click or seek-bar listener for each editor control, and the index given at
 * creation chooses the action. Most clicks flip panel visibility on the HBPTView, open one of its
 * editors, or start the media picker with a request code that comes back with the result. Style
 * toggles and seek bars write a value into the view's fields and then push it to the page through
 * applyTextInput or applyImageStyle.
 */
package editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.PickerUtils;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.imgselect.entry.RequestConfig;

import common.MediaHelper;

/**
 * Taps on the poster editor: 0 save the picture, 1 templates, 2 preview, 3 and 6 new text, 4 QR
 * code, 5 add a picture, 7 photo background, 8 stickers, 9 backgrounds, 10 tools done, 11 back,
 * 19 the template's pictures, 28 save or make; the text panel: 30 done, 31 colours, 32 fonts,
 * 33-36 bold, underline, italic, strike-through, 37-39 alignment; the picture panel: 40 replace,
 * 41 cut out, 42 style, 43 close. As a seek bar's listener: 44 font size, 45 line height,
 * 46 letter spacing, 47 opacity, 48 corner radius.
 */
public final class ViewClickListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public final HBPTView view;
    public final int index;

    public ViewClickListener(HBPTView view, int index) {
        this.view = view;
        this.index = index;
    }

    /** Opens the media picker for the request; more than one picture when max > 1. */
    public static void pick(HBPTView view, int max, int requestCode) {
        MediaHelper picker = PickerUtils.newRequest();
        // The payload is cast to RequestConfig, so the request from PickerUtils must carry one.
        RequestConfig config = (RequestConfig) picker.payload;
        config.useCamera = true;
        config.isSingle = max <= 1;
        config.maxSelectCount = Math.max(max, 1);
        config.canPreview = false;
        picker.startPicker(view, requestCode);
    }

    /**
     * Flips a style value: an empty value becomes the on value, and anything else becomes empty.
     * For example, "" gives "bold" with the on image, and "bold" gives "" with the off image.
     */
    private static String toggle(String value, String on, ImageView button, int offImage, int onImage) {
        String result = value.length() > 0 ? "" : on;
        button.setImageResource(result.length() > 0 ? onImage : offImage);
        return result;
    }

    @Override
    public void onClick(View clicked) {
        HBPTView v = view;
        switch (index) {
            case 0:
                // Saving goes through payment first when ItemAdapter.select has set needPay to
                // "1".
                if (v.needPay.equals("1")) {
                    HBPTView.openPayment(v);
                } else {
                    HBPTView.saveWebViewImage(v, 0);
                }
                break;
            case 1:
                // Toggles the template strip, always hides the extra panel, and reloads the
                // templates on every tap.
                v.templateScroll.setVisibility(v.templateScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                v.extraPanel.setVisibility(View.GONE);
                v.loadTemplates();
                break;
            case 2:
            // Preview and tools-done both return to edit mode, hiding every editing panel and
            // showing the toolbar and bottom bar.
            case 10:
                v.setEditMode(true);
                v.editToolPanel.setVisibility(View.GONE);
                v.textInputContainer.setVisibility(View.GONE);
                v.textStylePanel.setVisibility(View.GONE);
                v.textStyleBar.setVisibility(View.GONE);
                v.imageStylePanel.setVisibility(View.GONE);
                v.elementScroll.setVisibility(View.GONE);
                v.toolbar.setVisibility(View.VISIBLE);
                v.bottomBar.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 6:
                // Clearing the id, content and z-index makes the text editor create a new element
                // instead of editing the last tapped one.
                v.isNewText = true;
                v.elementId = "";
                v.elementContent = "";
                v.elementZIndex = "";
                HBPTView.showTextEditor(v, 0);
                break;
            case 4:
                v.elementId = "";
                v.elementType = "tyallewm";
                HBPTView.showImageEditor(v, 2);
                break;
            case 5:
                // Request codes tell the picks apart when results come back: 1001 adds a picture,
                // 1009 a background photo, 1007 the template's pictures, 1005 a replacement.
                pick(v, 1, 1001);
                break;
            case 7:
                pick(v, 1, 1009);
                break;
            case 8:
                v.elementScroll.setVisibility(v.elementScroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The element panel copies the scroll's new visibility, so the two toggle
                // together.
                v.elementPanel.setVisibility(v.elementScroll.getVisibility());
                break;
            case 9:
                v.extraPanel.setVisibility(v.extraPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                v.toolbar.setVisibility(View.VISIBLE);
                break;
            case 11:
                v.confirmExit();
                break;
            case 19:
                // imageCount sets the upper limit; pick turns a count of 0 or less into a single
                // pick.
                pick(v, v.imageCount, 1007);
                break;
            case 28:
                v.showMakeOptions();
                break;
            case 30:
                v.submitText(clicked, v.textInput.getText().toString(), 0);
                break;
            case 31:
            case 32:
                // The tapped tab shows its grid and hides the other: 31 is colours and 32 is
                // fonts.
                v.colorGrid.setVisibility(index == 31 ? View.VISIBLE : View.GONE);
                v.fontGrid.setVisibility(index == 32 ? View.VISIBLE : View.GONE);
                break;
            case 33:
                v.boldValue = toggle(v.boldValue, "bold", v.boldButton, R.drawable.hb_bold, R.drawable.hb_bold_on);
                HBPTView.applyTextInput(v);
                break;
            case 34:
                v.underlineValue = toggle(v.underlineValue, "underline", v.underlineButton, R.drawable.hb_underline, R.drawable.hb_underline_on);
                HBPTView.applyTextInput(v);
                break;
            case 35:
                v.obliqueValue = toggle(v.obliqueValue, "oblique", v.italicButton, R.drawable.hb_italic, R.drawable.hb_italic_on);
                HBPTView.applyTextInput(v);
                break;
            case 36:
                v.strikeValue = toggle(v.strikeValue, "line-through", v.strikeButton, R.drawable.hb_strike, R.drawable.hb_strike_on);
                HBPTView.applyTextInput(v);
                break;
            case 37:
            case 38:
            case 39:
                // Alignment is stored as 1 left, 2 centre and 3 right, so index 37 gives 1 and 39
                // gives 3; only the tapped button shows its on image.
                v.textAlign = index - 36;
                v.alignLeftButton.setImageResource(index == 37 ? R.drawable.hb_align_left_on : R.drawable.hb_align_left);
                v.alignCenterButton.setImageResource(index == 38 ? R.drawable.hb_align_center_on : R.drawable.hb_align_center);
                v.alignRightButton.setImageResource(index == 39 ? R.drawable.hb_align_right_on : R.drawable.hb_align_right);
                HBPTView.applyTextInput(v);
                break;
            case 40:
                v.imageEditView.setVisibility(View.GONE);
                pick(v, 1, 1005);
                break;
            case 41:
                v.imageEditView.setVisibility(View.GONE);
                v.startCutout(0);
                break;
            case 42:
                v.imageEditView.setVisibility(View.GONE);
                HBPTView.showImageEditor(v, 1);
                break;
            // Index 43, and any index not listed above, hides the picture panel and clears
            // isEditing.
            default:
                v.imageEditView.setVisibility(View.GONE);
                v.isEditing = false;
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves made by the user count, so setting the progress in code pushes nothing to the
        // page.
        if (!fromUser) {
            return;
        }
        HBPTView v = view;
        // Opacity and radius use the raw progress; the others add 8, so progress 0 means 8px and
        // progress 16 means 24px.
        String value = String.valueOf(index == 47 || index == 48 ? progress : progress + 8);
        TextView label = index == 44 ? v.fontSizeLabel : index == 45 ? v.lineHeightLabel
                : index == 46 ? v.letterSpacingLabel : index == 47 ? v.opacityLabel : v.radiusLabel;
        // Opacity shows a bare number, radius a degree sign, and the other three "px".
        label.setText(index == 47 ? value : value + (index == 48 ? "\u00b0" : "px"));
        if (index == 44) {
            v.fontSizeValue = value;
        } else if (index == 45) {
            v.lineHeightValue = value;
        } else if (index == 46) {
            v.letterSpacingValue = value;
        } else if (index == 47) {
            v.opacityValue = value;
        } else {
            v.radiusValue = value;
        }
        // Indexes 44 to 46 restyle the text, and 47 and 48 restyle the picture.
        if (index < 47) {
            HBPTView.applyTextInput(v);
        } else {
            HBPTView.applyImageStyle(v);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
