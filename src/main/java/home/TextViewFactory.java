/*
 * Supplies the lines of the home screen's switching tip. The ViewSwitcher calls makeView for each
 * of its two children, and each child is a single-line, vertically centered TextView built on
 * main's context.
 */
package home;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixvevio.dzxc.Dzxcmain;

/** The lines of the home screen's switching tip. */
public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final Dzxcmain main;

    public TextViewFactory(Dzxcmain main) {
        this.main = main;
    }

    @Override
    public View makeView() {
        TextView line = new TextView(main);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setSingleLine(true);
        return line;
    }
}
