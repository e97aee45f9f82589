package selector;

import android.app.Activity;
import android.content.Intent;

import com.ixvevio.imgselect.SystemMediaPickerActivity;
import com.ixvevio.imgselect.entry.RequestConfig;

/** A request to the media picker: its config says what to pick; start opens the picker for a result. */
public class SelectRequest {
    public Object config = new RequestConfig();

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SystemMediaPickerActivity.class)
                .putExtra("key_config", (RequestConfig) config), requestCode);
    }
}
