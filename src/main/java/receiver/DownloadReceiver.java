package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The poster editor's download receiver; HBPTView unregisters it if one was registered. */
public final class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
