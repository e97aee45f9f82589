package com.ixvevio.dzxc;

/** A screen that the code opens and the sources lack: its title (see TitleScreen). */
public class WxpyqAdd extends TitleScreen {
}
