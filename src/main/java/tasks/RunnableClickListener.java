package tasks;

import android.view.View;

/** Runs the given action when its view is tapped. */
public final class RunnableClickListener implements View.OnClickListener {
    public final int index;
    public final Runnable action;

    public RunnableClickListener(int index, Runnable action) {
        this.index = index;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
