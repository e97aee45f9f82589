package clip;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixvevio.dzxc.ClipFGPic;

/** Buttons of the crop screen's dialogs: 1 opens the app's settings to grant storage access; each then closes the screen. */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final ClipFGPic clip;
    public final int index;

    public DialogClickHandler(ClipFGPic clip, int index) {
        this.clip = clip;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (index == 1) {
            clip.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", clip.getPackageName(), null)));
        }
        clip.finish();
    }
}
