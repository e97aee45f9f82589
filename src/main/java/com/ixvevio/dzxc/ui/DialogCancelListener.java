package com.ixvevio.dzxc.ui;

import android.content.DialogInterface;

/** The cancel button of the pay screen's dialogs: the dialog closes and the screen stays. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int index;

    public DialogCancelListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
