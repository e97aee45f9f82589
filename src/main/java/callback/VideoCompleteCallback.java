/*
 * Finishes one ffmpeg run started from the poster editor, on the UI thread: it closes the progress
 * dialog and stops the editor's video. When the session's return code is 0 and the output file
 * exists, it copies the file to the shared gallery under Movies and shows a saved notice.
 * Otherwise it deletes the output and shows a failure toast.
 */
package callback;

import android.app.Dialog;
import android.os.Environment;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.ixvevio.dzxc.HBPTView;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

import java.io.File;

/** The end of the editor's ffmpeg run (1 music, 2 video): the file goes to the gallery, or the failure shows. */
public final class VideoCompleteCallback implements FFmpegSessionCompleteCallback {
    public final HBPTView view;
    public final int type;
    public final String label;
    public final String outputPath;
    public final String sourcePath;
    public final int code;

    public VideoCompleteCallback(HBPTView view, int type, String label, String outputPath, String sourcePath, int code) {
        this.view = view;
        this.type = type;
        this.label = label;
        this.outputPath = outputPath;
        this.sourcePath = sourcePath;
        this.code = code;
    }

    @Override
    public void apply(AbstractSession session) {
        view.runOnUiThread(() -> {
            // Only a video run (type 2) can count as cancelled, and only once the editor's
            // videoActive flag is already false. A cancelled run still deletes its file, but no
            // toast is shown for it, nor for any run while the screen is finishing.
            boolean cancelled = type == 2 && !view.videoActive;
            Dialog dialog = view.progressDialog;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            view.stopVideo();
            pubapplication app = (pubapplication) view.getApplication();
            File output = new File(outputPath);
            if (session.getReturnCode() == 0 && output.isFile()) {
                app.insertToGallery(view, outputPath, output.getName(), Environment.DIRECTORY_MOVIES);
                app.showDialog(view, view.getString(R.string.hint_title), label + " \u89c6\u9891\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
            } else {
                output.delete();
                if (!cancelled && !view.isFinishing()) {
                    app.showToast("\u89c6\u9891\u751f\u6210\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
            }
        });
    }
}
