package com.ixvevio.dzxc.ui;

import android.view.View;
import android.widget.ScrollView;

import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserPay;

/** The pay screen's scrolling: the scroll-down button shows until the bottom is reached. */
public final class ScrollListener implements View.OnScrollChangeListener {
    public final UserPay pay;

    public ScrollListener(UserPay pay) {
        this.pay = pay;
    }

    @Override
    public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
        boolean bottom = !((ScrollView) view).canScrollVertically(1);
        pay.findViewById(R.id.activity_userpay_down).setVisibility(bottom ? View.GONE : View.VISIBLE);
    }
}
