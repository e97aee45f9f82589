package com.ixvevio.dzxc;

/** The web editor of a template: the web screen on the address its callers pass in c_cur_url. */
public class webeditshow extends webmain {
}
