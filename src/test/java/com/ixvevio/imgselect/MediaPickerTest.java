/*
 * Tests the image picker and camera activities by faking the results of the system intents they
 * start. Each test builds the activity under Robolectric, takes the intent it started for a
 * result, writes files into the app's cache directory and delivers RESULT_OK through
 * receiveResult. The picker is expected to copy the picked files and return their paths in
 * select_result, in order; the camera is expected to return its photo path only when the file has
 * bytes. forgetFileProviderRoots runs first so content URIs map to the current cache directory.
 */
package com.ixvevio.imgselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.ixvevio.imgselect.entry.RequestConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import utils.FileProviderUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /** FileProvider keeps its roots for the process, and each test has a new cache directory. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no sCache field,
        // failing every test before it starts.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Only the file's length matters: it holds size zero bytes, so the returned copies can be told
     * apart by length.
     */
    private static File picture(Application app, String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void pickingTwoImagesReturnsBothCopiedPaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestConfig config = new RequestConfig();
        config.maxSelectCount = 2;
        ActivityController<SystemMediaPickerActivity> controller = Robolectric.buildActivity(SystemMediaPickerActivity.class,
            new Intent(app, SystemMediaPickerActivity.class).putExtra("key_config", config)).setup();
        SystemMediaPickerActivity picker = controller.get();
        ShadowActivity shadow = shadowOf(picker);
        // setup already started the system picker; this record holds the intent to answer.
        ShadowActivity.IntentForResult launched = shadow.getNextStartedActivityForResult();
        File first = picture(app, "a.jpg", 10);
        File second = picture(app, "b.jpg", 20);
        ClipData clip = ClipData.newRawUri("", FileProviderUtils.getUriForPath(app, first.getPath()));
        clip.addItem(new ClipData.Item(FileProviderUtils.getUriForPath(app, second.getPath())));
        Intent result = new Intent();
        result.setClipData(clip);
        // Delivers both content URIs as the picker's result, as a multi-select would.
        shadow.receiveResult(launched.intent, Activity.RESULT_OK, result);
        // Sleeps and idles up to 100 times, about two seconds, until the picker finishes with its
        // result.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<String> paths = shadow.getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(2, paths.size());
        // Lengths 10 and 20 show the copies keep the pick order and the full content.
        assertEquals(10, new File(paths.get(0)).length());
        assertEquals(20, new File(paths.get(1)).length());
    }

    @Test
    public void cameraReturnsThePhotoOnlyWhenTheFileHoldsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With CAMERA granted the activity starts the capture intent without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        for (int size : new int[]{0, 5}) {
            SysCameraActivity camera = Robolectric.buildActivity(SysCameraActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(camera);
            ShadowActivity.IntentForResult launched = shadow.getNextStartedActivityForResult();
            assertEquals("android.media.action.IMAGE_CAPTURE", launched.intent.getAction());
            // Writing size bytes to photoPath plays the camera: 0 bytes must give RESULT_CANCELED,
            // 5 bytes RESULT_OK.
            Files.write(new File(camera.photoPath).toPath(), new byte[size]);
            shadow.receiveResult(launched.intent, Activity.RESULT_OK, new Intent());
            assertTrue(camera.isFinishing());
            if (size == 0) {
                assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
            } else {
                assertEquals(Activity.RESULT_OK, shadow.getResultCode());
                assertEquals(camera.photoPath, shadow.getResultIntent().getStringArrayListExtra("select_result").get(0));
            }
        }
    }
}
