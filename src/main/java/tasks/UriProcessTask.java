/*
 * Runs off the main thread and copies each picked content URI into its own file under the cache's
 * picked folder, keeping only the non-empty ones. It then posts to the screen's main handler.
 * There it ends the pending state and reports an error when nothing was read. Otherwise it merges
 * the files into the selection and either offers another batch or finishes with the selection.
 */
package tasks;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ixvevio.imgselect.SystemMediaPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies each picked content URI into a file of the app's cache, then, on the main thread, adds
 * the files to the selection and offers more or finishes.
 */
public final class UriProcessTask implements Runnable {
    public final SystemMediaPickerActivity activity;
    public final List<String> uris;
    public final Context context;
    public final int index;

    public UriProcessTask(SystemMediaPickerActivity activity, List<String> uris, Context context, int index) {
        this.activity = activity;
        this.uris = uris;
        this.context = context;
        this.index = index;
    }

    @Override
    public void run() {
        ArrayList<String> paths = new ArrayList<>();
        // The result of mkdirs is not checked, and an existing folder is simply reused.
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        for (String text : uris) {
            Uri uri = Uri.parse(text);
            // The extension comes from the provider's MIME type; jpg is used when none is found.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            // nanoTime keeps the names of files from one batch apart.
            File file = new File(dir, "pick_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                // Any failure drops the partly written file and skips this URI, while the rest
                // still go on.
                file.delete();
                continue;
            }
            // Empty copies are left out of the result.
            if (file.length() > 0) paths.add(file.getAbsolutePath());
        }
        // An interrupted task posts nothing, so the screen keeps its state.
        if (Thread.currentThread().isInterrupted()) return;
        activity.mainHandler.post(() -> {
            activity.processing = false;
            activity.pendingPaths = null;
            // The wait-dialog check is cancelled because copying is done.
            activity.cancelPendingCheck();
            if (paths.isEmpty()) {
                activity.showError(activity.localize("无法读取所选文件，请重试。", "The selected files could not be read. Please retry."));
                return;
            }
            // Unless a batch is being added, the new files replace the old selection, and paths
            // already chosen are not added twice.
            if (!activity.addingBatch) activity.selectedPaths.clear();
            for (String path : paths) {
                if (!activity.selectedPaths.contains(path)) activity.selectedPaths.add(path);
            }
            activity.fromCamera = false;
            // A full batch of the photo picker may be followed by another one
            if (activity.batchLimit > 0 && paths.size() >= activity.batchLimit) {
                // Example: with batchLimit 5, five files offer another batch and three files
                // finish; a limit of 0 always finishes.
                activity.offerMore = true;
                activity.showAddMoreDialog();
            } else {
                activity.ready = true;
                activity.finishWithSelection();
            }
        });
    }
}
