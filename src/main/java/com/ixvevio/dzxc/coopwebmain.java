package com.ixvevio.dzxc;

/** The web screen that the lists open a row in: the app's web screen, on the address in c_cur_url. */
public class coopwebmain extends webmain {
}
