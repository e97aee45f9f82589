package com.ixvevio.dzxc;

import android.os.Bundle;
import android.widget.TextView;

import common.BaseActivity;

/**
 * A screen that the code opens and the sources lack, in its plainest form: it shows its title
 * (its label in the manifest).
 */
public class TitleScreen extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        title.setPadding(32, 32, 32, 32);
        setContentView(title);
    }
}
