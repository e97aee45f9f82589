/*
 * Closes the poster editor whenever a button of the dialog it is attached to is pressed.
 */
package helper;

import android.content.DialogInterface;

import com.ixvevio.dzxc.HBPTView;

/** The poster editor's dialog buttons; 27: leave without saving. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final HBPTView view;

    public DialogClickListener(int index, HBPTView view) {
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the pressed button and the index are ignored, so every button closes the editor.
        view.finish();
    }
}
