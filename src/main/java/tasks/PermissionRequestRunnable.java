package tasks;

import android.Manifest;

import com.ixvevio.imgselect.SysCameraActivity;

/** Asks for the camera permission once the hint card is on screen. */
public final class PermissionRequestRunnable implements Runnable {
    public final SysCameraActivity activity;
    public final int index;

    public PermissionRequestRunnable(SysCameraActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.permissionRequested = true;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 9101);
    }
}
