package com.ixvevio.dzxc;

/** A list of the user's own posts that the code opens with the user's id and the sources lack: the history list shows it. */
public class ListmainCJMy extends ListmainOldList {
}
