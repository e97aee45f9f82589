/*
 * Turns the editor's page into a video in three stages that share the frame queue and the stop
 * flag. On the main thread, capture takes one drawing-cache snapshot per second and queues it as a
 * numbered PendingBitmap. A single-thread executor drains the queue into JPEG files. After the
 * last frame, the executor posts encode back to the main thread, so encoding begins only after the
 * earlier writes. Capture and encode both give up once stopFlag is set or the view's video session
 * is no longer current.
 */
package helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import callback.VideoCompleteCallback;
import logging.VideoLogCallback;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.pubapplication;

import editor.DialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Makes the poster's video: captures the page once a second for the video's seconds, writes the
 * frames off the main thread, then has ffmpeg encode them (with the chosen music) into an MP4.
 */
public final class VideoRunner {
    public final HBPTView view;
    public final int videoSession;
    public final File frameDir;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Queue<PendingBitmap> frameQueue = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean stopFlag = new AtomicBoolean();
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile AbstractSession session;
    public volatile Object listener;
    public volatile boolean cancelled, finished, running;
    public int frames;

    public VideoRunner(HBPTView view, int videoSession) {
        this.view = view;
        this.videoSession = videoSession;
        // Each run gets its own folder in the app's temp directory, named with the current time.
        frameDir = new File(((pubapplication) view.getApplication()).tempDir, "video" + System.currentTimeMillis());
        frameDir.mkdirs();
    }

    public void start() {
        running = true;
        listener = view;
        // frameSeconds is a string. A value below 1 still gives one frame (for example "0" gives
        // 1), and a non-numeric value throws NumberFormatException.
        capture(1, Math.max(1, Integer.parseInt(view.frameSeconds)));
    }

    private void capture(int number, int count) {
        if (stopFlag.get() || !view.isVideoCurrent(videoSession)) {
            return;
        }
        // The cache must be enabled to obtain the snapshot.
        view.webView.setDrawingCacheEnabled(true);
        Bitmap cache = view.webView.getDrawingCache();
        if (cache == null) {
            view.webView.setDrawingCacheEnabled(false);
            view.failVideo(videoSession, "\u89c6\u9891\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        // even sizes, as the encoder needs
        frameQueue.add(new PendingBitmap(Bitmap.createBitmap(cache, 0, 0, cache.getWidth() & ~1, cache.getHeight() & ~1), number));
        // Disabling the cache discards it, which is why the frame was copied with createBitmap
        // first. The & ~1 clears the low bit, so 1081x1919 becomes 1080x1918.
        view.webView.setDrawingCacheEnabled(false);
        executor.execute(this::writeFrames);
        // Frame n schedules frame n+1 one second later on the main handler. With count 3, frames
        // 1, 2 and 3 are taken at 0, 1 and 2 seconds.
        if (number < count) {
            handler.postDelayed(() -> capture(number + 1, count), 1000L);
        } else {
            frames = count;
            // This task is queued behind every write task on the same single thread, so encode is
            // posted only after all frames were written or failed.
            executor.execute(() -> handler.post(this::encode));
        }
    }

    private void writeFrames() {
        // Drains whatever is queued, so a later write task may find the queue empty and do
        // nothing.
        for (PendingBitmap pending; (pending = frameQueue.poll()) != null; ) {
            try (FileOutputStream out = new FileOutputStream(new File(frameDir, String.format("f%04d.jpg", pending.number)))) {
                pending.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                // A failed write sets stopFlag, which stops further captures and makes encode fail
                // the video.
                stopFlag.set(true);
            }
            // The bitmap is recycled even when its write failed.
            pending.bitmap.recycle();
        }
    }

    private void encode() {
        if (stopFlag.get() || !view.isVideoCurrent(videoSession)) {
            view.failVideo(videoSession, "\u89c6\u9891\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        String output = ((pubapplication) view.getApplication()).picDir + "zpsp_" + System.currentTimeMillis() + ".mp4";
        // With music, -stream_loop -1 repeats the track without end, and -shortest ends the output
        // when the frames run out.
        String music = view.musicPath.length() > 0 ? " -stream_loop -1 -i \"" + view.musicPath + "\" -shortest" : "";
        // Frames are read at one per second and written at videoFps, so each frame is repeated.
        // For example, 5 frames at 25 fps give a 5-second video of 125 frames.
        String command = "-y -framerate 1 -i \"" + frameDir + "/f%04d.jpg\"" + music + " -r " + view.videoFps
                + " -c:v mpeg4 -q:v 3 -pix_fmt yuv420p \"" + output + "\"";
        // The async session is kept in a volatile field for other threads. The completion, log and
        // third callbacks receive ffmpeg's results.
        session = FFmpegKit.executeAsync(command, new VideoCompleteCallback(view, 2, view.videoTitle, output, frameDir.getPath(), 2),
                new VideoLogCallback(9), new DialogListener(view, 2));
    }

    /** Deletes the frames. */
    public void cleanup() {
        // listFiles returns null if the folder is missing or unreadable. Files go first because
        // File.delete removes only an empty directory.
        File[] files = frameDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        frameDir.delete();
    }
}
