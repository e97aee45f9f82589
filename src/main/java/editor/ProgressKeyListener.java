/*
 * Reacts only to Back being released: it bumps videoSession so that callbacks holding the old
 * session number no longer match, stops the video, and dismisses the dialog.
 */
package editor;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixvevio.dzxc.HBPTView;

/** Back on the editor's progress dialogs cancels the video being made. */
public final class ProgressKeyListener implements DialogInterface.OnKeyListener {
    public final int index;
    public final HBPTView view;

    public ProgressKeyListener(int index, HBPTView view) {
        this.index = index;
        this.view = view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key-down events and other keys return false, so the dialog keeps its default handling of
        // them.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        view.videoSession++;
        view.stopVideo();
        dialog.dismiss();
        return true;
    }
}
