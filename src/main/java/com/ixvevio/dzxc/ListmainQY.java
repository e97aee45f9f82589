package com.ixvevio.dzxc;

/** A template list that the code opens with a list's extras and the sources lack: the custom-design list shows it. */
public class ListmainQY extends ListmainLPDZ {
}
