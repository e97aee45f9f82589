package com.ixvevio.dzxc.ui;

import android.content.DialogInterface;

import com.ixvevio.dzxc.UserPay;

/** The confirm button of the pay screen's dialogs: 0 leaves, 1 and 2 retry WeChat, 3 Alipay, on the other address. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final UserPay pay;
    public final int index;

    public DialogClickListener(UserPay pay, int index) {
        this.pay = pay;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (index == 0) {
            pay.finish();
        } else if (index == 3) {
            UserPay.payWithAlipay(pay, 2);
        } else {
            UserPay.payWithWechat(pay, 2);
        }
    }
}
