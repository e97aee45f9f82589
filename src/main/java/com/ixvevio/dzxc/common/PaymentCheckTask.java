package com.ixvevio.dzxc.common;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.pubapplication;

/** Asks the server on a background thread whether the pay screen's order is paid and tells the screen's helper. */
public final class PaymentCheckTask implements Runnable {
    public final UserPay pay;
    public final String order;
    public final int attempt;

    public PaymentCheckTask(UserPay pay, String order, int attempt) {
        this.pay = pay;
        this.order = order;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        pubapplication app = (pubapplication) pay.getApplication();
        byte[] reply = HttpUtils.getBytes(app.serverUrl + "/user/payuser.asp?c_uid=" + app.userAccount + "&c_ddh=" + pay.outTradeNo);
        pay.helper.obtainMessage(attempt, reply == null ? "" : new String(reply).trim()).sendToTarget();
    }
}
