/*
 * Shows the pay screen's checking message, then runs the payment query on a new thread so the
 * caller never waits for the network.
 */
package com.ixvevio.dzxc.tasks;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.common.PaymentCheckTask;

/** The pay screen's (13) delayed payment check: the given attempt asks the server again. */
public final class RefreshTask implements Runnable {
    public final int attempt;
    public final int kind;
    public final UserPay pay;

    public RefreshTask(int attempt, int kind, UserPay pay) {
        this.attempt = attempt;
        this.kind = kind;
        this.pay = pay;
    }

    @Override
    public void run() {
        // This touches a view, so run() belongs on the thread that owns the pay screen's views.
        pay.overlayMessage.setText(pay.getString(R.string.pay_checking));
        new Thread(new PaymentCheckTask(pay, pay.outTradeNo, attempt)).start();
    }
}
