package permission;

import android.app.Activity;
import android.content.DialogInterface;

/** The button of a screen's permission-denied dialog (24: the crop screen): the screen closes, as it can't go on. */
public final class PermissionCallback implements DialogInterface.OnClickListener {
    public final int code;
    public final Activity activity;

    public PermissionCallback(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
