package callbacks;

import android.view.View;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

/** The chooser's cancel button: cancels the chooser, which closes the picker. */
public final class ButtonClickListener implements View.OnClickListener {
    public final SystemMediaPickerActivity activity;
    public final int index;

    public ButtonClickListener(SystemMediaPickerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.chooserDialog.cancel();
    }
}
