package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixvevio.dzxc.pubapplication;

/** Shows picture files on image views, scaled down to the size given (0: as they are). */
public final class ImageLoader {
    private static ImageLoader instance;
    public final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** The file on the view; the placeholder (when not 0) where it can't be read. */
    public void display(ImageView view, String path, int placeholder, int width, int height, int corner, int fade) {
        Bitmap bitmap = width > 0 ? ((pubapplication) context).PicdecodeFile_2(path, width, height) : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }
}
