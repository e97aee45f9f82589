package utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Files the app shares with other apps through its FileProvider. */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    /** Where camera photos are written before they are handed back. */
    public static File getCaptureDir(Context context) {
        File dir = new File(context.getCacheDir(), "capture");
        dir.mkdirs();
        return dir;
    }

    public static Uri getUriForPath(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
