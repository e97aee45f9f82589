/*
 * Stand-in for the image loader (Glide) that the app calls as b_2: a small working loader that
 * decodes a file path, a file:// or content:// uri, or an http(s) address off the main thread
 * and sets the picture on the view.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public final class b_2 {
    private final Context context;
    private Uri uri;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 g(Context context) {
        return new b_2(context.getApplicationContext());
    }

    public static b_2 d(Activity activity) {
        return new b_2(activity);
    }

    public b_2 h(Activity activity) {
        return this;
    }

    public b_2 t(String path) {
        uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
        return this;
    }

    public b_2 q(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void B(ImageView view) {
        if (view == null || uri == null) {
            return;
        }
        Uri source = uri;
        new Thread(() -> {
            Bitmap bitmap;
            try (InputStream in = source.getScheme().startsWith("http") ? new URL(source.toString()).openStream()
                    : context.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
            Bitmap shown = bitmap;
            if (shown != null) {
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(shown));
            }
        }).start();
    }
}
