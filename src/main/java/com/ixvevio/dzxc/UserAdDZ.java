package com.ixvevio.dzxc;

/** The payment for one template (c_go_lb 17 and its price), started for a result: the pay screen. */
public class UserAdDZ extends UserPay {
}
