/*
 * Robolectric tests for the ClipFGPic cut-out screen. A white 40 by 40 PNG with a red square is
 * written to the cache dir, and its path is passed as c_go_url. One test grants image access,
 * waits for the cut and checks it is about the square's size. It then checks that saving hands the
 * same bitmap to the application and finishes with RESULT_OK. Another calls cropToContent directly
 * on content that touches the top edge, and the last leaves access ungranted.
 */
package com.ixvevio.dzxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ClipFGPicTest {

    /**
     * The red square covers x and y from 10 to 29, so it is 20 by 20 with a 10-pixel white margin
     * on every side.
     */
    private String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 10; x < 30; x++) {
            for (int y = 10; y < 30; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "subject.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void cutsTheSubjectOutOfItsBackgroundAndHandsItBack() throws Exception {
        pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
        // Without this grant the screen shows the settings dialog instead of loading, as the last
        // test checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ClipFGPic clip = Robolectric.buildActivity(ClipFGPic.class, new Intent().putExtra("c_go_fs", 2)
                .putExtra("c_go_url", picture()).putExtra("c_go_kt", 2)).setup().get();
        // resultBitmap is not set by setup itself, so the test polls until it appears.
        ListmainOldListTest.waitFor(() -> clip.resultBitmap != null);
        Bitmap cut = clip.resultBitmap;
        // The square is 20 pixels wide, so 22 allows one pixel of border on each side; the centre
        // pixel must still be red.
        assertTrue(cut.getWidth() <= 22 && cut.getHeight() <= 22);
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        clip.findViewById(R.id.buttonSave).performClick();
        // The very same object, not an equal copy, must reach the application.
        assertSame(cut, app.clipBitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing());
    }

    @Test
    public void cropKeepsContentThatReachesTheTopRow() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 10; x < 30; x++) {
            for (int y = 0; y < 30; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // The block runs from row 0 down, so the crop must not treat the top row as background;
        // red at the top centre proves it was kept.
        Bitmap cut = ClipFGPic.cropToContent(bitmap);
        assertEquals(29, cut.getHeight());
        assertTrue(cut.getWidth() >= 20 && cut.getWidth() <= 22);
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, 0));
    }

    @Test
    public void withoutStorageAccessItOffersTheSettingsAndLoadsNothing() throws Exception {
        // No permission is granted in this test.
        ClipFGPic clip = Robolectric.buildActivity(ClipFGPic.class, new Intent().putExtra("c_go_fs", 2)
                .putExtra("c_go_url", picture())).setup().get();
        // The dialog must be showing and no source bitmap may have been decoded.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(clip.sourceBitmap);
    }
}
