/*
 * Activity that passes its picture through the application object: it shows the shared clipBitmap
 * above a Done button, and clip() overwrites that same field with the result. The caller therefore
 * reads the crop back from the application, since setResult carries no data.
 */
package com.ixvevio.dzxc.tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

import common.BaseActivity;

/**
 * Crops the application's clip picture to the proportions that the caller passes (c_go_width by
 * c_go_height): Done keeps the largest centred part of that shape, at that size, in its place and
 * returns RESULT_OK; back returns cancelled.
 */
public class ClipPicture extends BaseActivity {
    public int width;
    public int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive extra becomes 1, so the divisions in clip() never divide by
        // zero.
        width = Math.max(1, getIntent().getIntExtra("c_go_width", 1));
        height = Math.max(1, getIntent().getIntExtra("c_go_height", 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(((pubapplication) getApplication()).clipBitmap);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
        Button done = new Button(this);
        done.setText(R.string.buttonTextDone);
        done.setOnClickListener(clicked -> clip());
        root.addView(done);
        setContentView(root);
    }

    public void clip() {
        pubapplication app = (pubapplication) getApplication();
        Bitmap source = app.clipBitmap;
        // Largest scale at which the target shape fits inside the source; e.g. 1000x600 with 4 by
        // 3 gives min(250, 200) = 200, a crop of 800x600 starting at x 100, y 0.
        float scale = Math.min(source.getWidth() / (float) width, source.getHeight() / (float) height);
        int cropWidth = Math.max(1, (int) (width * scale));
        int cropHeight = Math.max(1, (int) (height * scale));
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2, (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        app.clipBitmap = Bitmap.createScaledBitmap(part, width, height, true);
        setResult(RESULT_OK);
        finish();
    }
}
