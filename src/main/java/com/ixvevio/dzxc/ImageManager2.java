package com.ixvevio.dzxc;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows a picture from a path or address on a view, with a placeholder until it has loaded. */
public final class ImageManager2 {
    private final Context context;

    private ImageManager2(Context context) {
        this.context = context;
    }

    public static ImageManager2 from(Context context) {
        return new ImageManager2(context);
    }

    /** The placeholder (a drawable, or none when not above 0) shows until the picture has loaded. */
    public void displayImage(ImageView view, String url, int placeholder, int width, int height, int corner, int mode) {
        Glide.with(context).load(url).placeholder(placeholder > 0 ? context.getDrawable(placeholder) : null).into(view);
    }
}
