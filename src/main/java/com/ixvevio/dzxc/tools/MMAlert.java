package com.ixvevio.dzxc.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** A titled list of choices; the chosen index goes to the listener. */
public final class MMAlert {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    private MMAlert() {
    }

    /** Shows the choices, with a cancel button when exit is given. */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, OnAlertSelectId listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, (dialog, which) -> listener.onClick(which));
        if (exit != null) {
            builder.setNegativeButton(exit, null);
        }
        return builder.show();
    }
}
