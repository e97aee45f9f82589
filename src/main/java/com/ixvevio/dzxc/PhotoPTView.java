package com.ixvevio.dzxc;

/** The picture puzzle screen that the home screen opens with the chosen pictures: its title (see TitleScreen). */
public class PhotoPTView extends TitleScreen {
}
