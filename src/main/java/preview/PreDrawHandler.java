package preview;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.ixvevio.dzxc.ClipFGPic;

/** Once the crop screen's picture is laid out, keeps the picture at its shown size, the scale that touches are mapped from. */
public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final ClipFGPic clip;

    public PreDrawHandler(ClipFGPic clip) {
        this.clip = clip;
    }

    @Override
    public boolean onPreDraw() {
        if (clip.photoView.getWidth() > 0 && clip.photoView.getHeight() > 0 && clip.sourceBitmap != null) {
            clip.originalBitmap = Bitmap.createScaledBitmap(clip.sourceBitmap, clip.photoView.getWidth(),
                    clip.photoView.getHeight(), false);
            clip.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
