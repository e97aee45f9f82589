package clip;

import android.app.Activity;
import android.view.View;

import com.ixvevio.dzxc.ClipFGPic;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * Clicks of the crop screen: 0 (back) closes it, 1 takes back the last erase point and cuts out
 * again, 2 hands the cutout to the caller through the application's clipBitmap, 3 picks another
 * picture, 4 cuts out.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ClipFGPic clip;
    public final int index;

    public ClickHandler(ClipFGPic clip, int index) {
        this.clip = clip;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            clip.finish();
        } else if (index == 1) {
            if (!clip.points.isEmpty()) {
                clip.points.remove(clip.points.size() - 1);
                clip.pathHistory.remove(clip.pathHistory.size() - 1);
                clip.processing = false;
                clip.startCutout(false);
            }
        } else if (index == 2) {
            if (clip.resultBitmap == null) {
                ((pubapplication) clip.getApplication()).showToast(clip.getString(R.string.savePicFailed));
                return;
            }
            ((pubapplication) clip.getApplication()).clipBitmap = clip.resultBitmap;
            clip.setResult(Activity.RESULT_OK);
            clip.finish();
        } else if (index == 3) {
            clip.openPicker();
        } else {
            clip.startCutout(true);
        }
    }
}
