/*
 * Handles a tap in the pay-way chooser: the dialog closes first, then row 0 pays through WeChat
 * and any other row through Alipay.
 */
package com.ixvevio.dzxc.ui;

import android.content.DialogInterface;

import com.ixvevio.dzxc.UserPay;

/** The pay-way choice of the pay screen (17): 0 pays through WeChat, 1 through Alipay. */
public final class ChoiceListener implements DialogInterface.OnClickListener {
    public final int code;
    public final UserPay pay;

    public ChoiceListener(int code, UserPay pay) {
        this.code = code;
        this.pay = pay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only 0 picks WeChat; every other row index goes to Alipay.
        if (which == 0) {
            UserPay.payWithWechat(pay, 1);
        } else {
            UserPay.payWithAlipay(pay, 1);
        }
    }
}
