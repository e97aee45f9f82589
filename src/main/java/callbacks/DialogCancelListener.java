/*
 * Decides, when a picker dialog is dismissed by back or an outside touch, whether the selection
 * gathered so far is returned or dropped.
 */
package callbacks;

import android.content.DialogInterface;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

/** Cancelling a picker dialog: 1 (add more) keeps the selection, the others close the picker. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final SystemMediaPickerActivity activity;
    public final int index;

    public DialogCancelListener(SystemMediaPickerActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (index == 1) {
            // These are the same steps as the done button (DialogClickListener index 1), so
            // cancelling add-more returns what is already chosen.
            activity.addMoreDialog = null;
            activity.offerMore = false;
            activity.ready = true;
            activity.finishWithSelection();
        } else {
            activity.finish();
        }
    }
}
