package parts;

import android.view.View;

import com.ixvevio.dzxc.PyqList;

/** Clicks of the moments list's title bar: 0, the bar, scrolls the list to the top; 1, the back icon, closes it. */
public final class ClickListener implements View.OnClickListener {
    public final PyqList activity;
    public final int index;

    public ClickListener(PyqList activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.listView.setSelection(0);
        } else {
            activity.finish();
        }
    }
}
