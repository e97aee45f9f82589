package base;

import android.app.Activity;
import android.view.View;

/** Clicks on a screen's view that closes itself; 15: the custom-design list's tip. */
public final class EditClickListener implements View.OnClickListener {
    public final Activity activity;
    public final View view;
    public final int code;

    public EditClickListener(Activity activity, View view, int code) {
        this.activity = activity;
        this.view = view;
        this.code = code;
    }

    @Override
    public void onClick(View clicked) {
        view.setVisibility(View.GONE);
    }
}
