package com.ixvevio.dzxc.ui;

import android.view.View;
import android.widget.ScrollView;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.pubapplication;

/**
 * Clicks of the pay screen: 0 scrolls down to the plans, 1 (close) asks before leaving, 2 (coupon)
 * shows the coupon panel, 3 (confirm) offers the pay ways, 4 and 5 open the user agreement, 6 the
 * member service page.
 */
public final class ClickListener implements View.OnClickListener {
    public final UserPay pay;
    public final int index;

    public ClickListener(UserPay pay, int index) {
        this.pay = pay;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        pubapplication app = (pubapplication) pay.getApplication();
        if (index == 0) {
            ((ScrollView) pay.findViewById(R.id.activity_userpay_scrollview)).fullScroll(View.FOCUS_DOWN);
        } else if (index == 1) {
            pay.confirmExit();
        } else if (index == 2) {
            pay.couponPanel.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            UserPay.showPayChooser(pay);
        } else if (index == 6) {
            pay.openWebPage(app.serverUrl + app.c_wyx_help_hyfw, "0");
        } else {
            pay.openWebPage(app.serverUrl + app.c_wyx_help_hyfwb, "0");
        }
    }
}
