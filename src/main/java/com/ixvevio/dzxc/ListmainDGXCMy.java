package com.ixvevio.dzxc;

/** A screen that the code opens and the sources lack: it shows its title. */
public class ListmainDGXCMy extends TitleScreen {
}
