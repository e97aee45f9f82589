/*
 * Shows a wait dialog on the picker screen while picked files are still being copied.
 */
package tasks;

import android.app.ProgressDialog;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

/** Shows a wait dialog while picked files are still being copied. */
public final class PendingCheckTask implements Runnable {
    public final int index;
    public final SystemMediaPickerActivity activity;

    public PendingCheckTask(int index, SystemMediaPickerActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is shown unless copying is still going, the screen is in front and not
        // finishing, and no dialog is up yet. A late or repeated run therefore adds no second
        // dialog.
        if (!activity.processing || !activity.resumed || activity.pendingDialog != null
            || activity.isFinishing()) return;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.localize("正在处理所选文件…", "Processing the selected files…"));
        // The back key cannot dismiss it while files are still copying.
        dialog.setCancelable(false);
        // Kept on the screen so that a later run sees it and returns early.
        activity.pendingDialog = dialog;
        dialog.show();
    }
}
