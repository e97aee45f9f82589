package helper;

import android.content.Intent;
import android.view.View;

import com.ixvevio.dzxc.Pyqaiwa;
import com.ixvevio.dzxc.Pyqmain;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.pubapplication;

/**
 * Buttons of the moments screen: 0 goes back, 1 reloads the page (on a copy-writing list, where
 * it shows an add icon: the copy-writing assistant), 2 the copy-writing assistant, 3 opens WeChat.
 */
public final class ClickListenerImpl implements View.OnClickListener {
    public final Pyqmain activity;
    public final int index;

    public ClickListenerImpl(Pyqmain activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.finish();
        } else if (index == 1 && activity.entryType != 4) {
            activity.loadCurrentPage();
        } else if (index == 1 || index == 2) {
            activity.startActivity(new Intent(activity, Pyqaiwa.class).putExtra("c_go_fs", 1).putExtra("c_go_lb", "1")
                    .putExtra("c_go_tag", activity.tag).putExtra("c_go_txt", ""));
        } else if (!activity.wxApi.isWXAppInstalled()) {
            ((pubapplication) activity.getApplication()).showToast(activity.getString(R.string.wx_not_installed));
        } else {
            activity.wxApi.openWXApp();
        }
    }
}
