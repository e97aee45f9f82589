/*
 * Closes the chooser dialog and clears the activity's chooserDialog field before launching the
 * chosen source. Any index other than 0 opens the camera.
 */
package callbacks;

import android.app.Dialog;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

/** The chooser's tiles: 0 opens the system picker, 1 the camera. */
public final class OptionClickListener implements Runnable {
    public final SystemMediaPickerActivity activity;
    public final Dialog dialog;
    public final int index;

    public OptionClickListener(SystemMediaPickerActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        dialog.dismiss();
        activity.chooserDialog = null;
        if (index == 0) activity.launchSystemPicker();
        else activity.launchCamera();
    }
}
