/*
 * Switches the pay screen's chosen plan: the tapped index shows only its own mark, sets the
 * screen's product type and rewrites the confirm button with that plan's price.
 */
package com.ixvevio.dzxc.ui;

import android.view.View;
import android.widget.ImageView;

import com.ixvevio.dzxc.UserPay;
import com.ixvevio.dzxc.pubapplication;

/** Choosing a plan: 0 the month (product 3), 1 the year (2), 2 this unlock (1); its mark shows and the button names its price. */
public final class IconClickListener implements View.OnClickListener {
    public final UserPay pay;
    public final ImageView[] marks;
    public final int index;

    public IconClickListener(UserPay pay, ImageView mark0, ImageView mark1, ImageView mark2, int index) {
        this.pay = pay;
        this.marks = new ImageView[] {mark0, mark1, mark2};
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        pubapplication app = (pubapplication) pay.getApplication();
        for (int i = 0; i < marks.length; i++) {
            marks[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        // The index maps to the product type by subtraction; for example, index 1 gives 3 - 1 = 2.
        pay.productType = 3 - index;
        // The month and year prices come from the application, while the single unlock uses the
        // screen's own price.
        String price = index == 0 ? app.monthPrice : index == 1 ? app.yearPrice : pay.price + "";
        pay.confirmButton.setText("确认开通并支付 ￥" + price + "元");
    }
}
