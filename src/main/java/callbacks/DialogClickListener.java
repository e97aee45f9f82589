/*
 * Maps each dialog button to an action on the picker activity. Before acting, it clears the
 * activity's field holding the dialog that was answered (addMoreDialog for 0 and 1, tryAgainDialog
 * for the rest); which button was pressed is not read.
 */
package callbacks;

import android.content.DialogInterface;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

/** Buttons of the picker's dialogs: 0 add more, 1 done, 2 try again, 3 browse files, 4 cancel. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final SystemMediaPickerActivity activity;
    public final int index;

    public DialogClickListener(SystemMediaPickerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemMediaPickerActivity a = activity;
        switch (index) {
            case 0:
                a.addMoreDialog = null;
                a.offerMore = false;
                a.addingBatch = true;
                a.launchSystemPicker();
                break;
            case 1:
                a.addMoreDialog = null;
                a.offerMore = false;
                a.ready = true;
                a.finishWithSelection();
                break;
            case 2:
                a.tryAgainDialog = null;
                // Trying again reopens the same source: the camera when the config allows only
                // taking photos, else the system picker.
                if (a.config.onlyTakePhoto) a.launchCamera();
                else a.launchSystemPicker();
                break;
            case 3:
                a.tryAgainDialog = null;
                a.launchDocumentPicker();
                break;
            // Any index outside 0 to 3, including 4, clears the dialog field and closes the
            // picker.
            default:
                a.tryAgainDialog = null;
                a.finish();
        }
    }
}
