package clip;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.ixvevio.dzxc.ClipFGPic;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Cuts the foreground out of the crop screen's picture off the main thread: the background is
 * what joins the picture's border, or an erase point, through pixels of nearly the same colour
 * as where it began; it turns transparent and the rest is trimmed to its content. The result is
 * shown only while the run's token is still the screen's current one.
 */
public final class CutoutTask implements Runnable {
    /** The largest summed RGB difference from a fill's starting colour that still counts as background. */
    public static final int TOLERANCE = 60;

    public final ClipFGPic clip;
    public final boolean showTip;
    public final Bitmap input;
    public final ArrayList points;
    public final int token;

    public CutoutTask(ClipFGPic clip, boolean showTip, Bitmap input, ArrayList points, int token) {
        this.clip = clip;
        this.showTip = showTip;
        this.input = input;
        this.points = points;
        this.token = token;
    }

    @Override
    public void run() {
        int width = input.getWidth(), height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] background = new boolean[pixels.length];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        for (int x = 0; x < width; x++) {
            queue.add(new int[] {x, 0, pixels[x]});
            queue.add(new int[] {x, height - 1, pixels[(height - 1) * width + x]});
        }
        for (int y = 0; y < height; y++) {
            queue.add(new int[] {0, y, pixels[y * width]});
            queue.add(new int[] {width - 1, y, pixels[y * width + width - 1]});
        }
        for (Object item : points) {
            Point point = (Point) item;
            if (point.x >= 0 && point.y >= 0 && point.x < width && point.y < height) {
                queue.add(new int[] {point.x, point.y, pixels[point.y * width + point.x]});
            }
        }
        while (!queue.isEmpty()) {
            int[] at = queue.poll();
            int x = at[0], y = at[1];
            if (x < 0 || y < 0 || x >= width || y >= height || background[y * width + x]) {
                continue;
            }
            int color = pixels[y * width + x];
            if (Math.abs(Color.red(color) - Color.red(at[2])) + Math.abs(Color.green(color) - Color.green(at[2]))
                    + Math.abs(Color.blue(color) - Color.blue(at[2])) > TOLERANCE) {
                continue;
            }
            background[y * width + x] = true;
            queue.add(new int[] {x + 1, y, at[2]});
            queue.add(new int[] {x - 1, y, at[2]});
            queue.add(new int[] {x, y + 1, at[2]});
            queue.add(new int[] {x, y - 1, at[2]});
        }
        for (int i = 0; i < pixels.length; i++) {
            if (background[i]) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap cut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cut.setPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap trimmed = ClipFGPic.cropToContent(cut);
        Bitmap result = trimmed != null ? trimmed : cut;
        clip.runOnUiThread(() -> {
            if (token != clip.requestCounter) {
                return;
            }
            clip.resultBitmap = result;
            clip.cutoutView.setImageBitmap(result);
            clip.photoView.setImageAlpha(60);
            clip.processing = false;
            clip.showProgress(false);
        });
    }
}
