package com.ixvevio.dzxc.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.pubapplication;

/**
 * The pay screen's (1) payment check results, on the main thread: paid ("1") reloads the user
 * and closes the screen; unpaid checks again until the screen's retries are used, then says so.
 */
public final class PayRetryHelper extends Handler {
    public final int index;
    public final UserPay pay;

    public PayRetryHelper(int index, UserPay pay) {
        super(Looper.getMainLooper());
        this.index = index;
        this.pay = pay;
    }

    @Override
    public void handleMessage(Message msg) {
        pubapplication app = (pubapplication) pay.getApplication();
        if ("1".equals(msg.obj)) {
            pay.overlay.setVisibility(View.GONE);
            app.readwebuseraddata("1", app.userAccount);
            app.showMessage(pay.getString(R.string.pay_ok));
            pay.setResult(Activity.RESULT_OK);
            pay.finish();
        } else if (msg.what < pay.maxRetries) {
            pay.delayedRefresh(msg.what + 1);
        } else {
            pay.overlay.setVisibility(View.GONE);
            app.showMessage(pay.getString(R.string.pay_unpaid));
        }
    }
}
