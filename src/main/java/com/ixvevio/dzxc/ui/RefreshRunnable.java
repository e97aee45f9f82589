/*
 * Work that, when run, hides the pay screen's loading layout, whatever index it was built with.
 */
package com.ixvevio.dzxc.ui;

import android.view.View;

import com.ixvevio.dzxc.UserPay;

/** Hides the pay screen's loading view (1). */
public final class RefreshRunnable implements Runnable {
    public final UserPay pay;
    public final int index;

    public RefreshRunnable(UserPay pay, int index) {
        this.pay = pay;
        this.index = index;
    }

    @Override
    public void run() {
        pay.loadingLayout.setVisibility(View.GONE);
    }
}
