package helper;

import android.graphics.Bitmap;

/** A captured video frame waiting to be written as its numbered file. */
public final class PendingBitmap {
    public final Bitmap bitmap;
    public final int number;

    public PendingBitmap(Bitmap bitmap, int number) {
        this.bitmap = bitmap;
        this.number = number;
    }
}
