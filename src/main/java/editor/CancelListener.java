/*
 * Closes the dialog it belongs to on a tap, whatever index it holds.
 */
package editor;

import android.content.DialogInterface;

/** A dialog's cancel button: the dialog closes. */
public final class CancelListener implements DialogInterface.OnClickListener {
    public final int index;

    public CancelListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
