/*
 * Handles the copy-writing screen's two buttons. Index 0 closes the screen. Any other index starts
 * the payment screen, named by its class string, to buy a membership.
 */
package parts;

import android.content.Intent;
import android.view.View;

import com.ixvevio.dzxc.Pyqaiwa;
import com.ixvevio.dzxc.R;

/** Buttons of the copy-writing screen: 0 goes back, 1 opens the membership payment. */
public final class ButtonListener implements View.OnClickListener {
    public final Pyqaiwa activity;
    public final int index;

    public ButtonListener(Pyqaiwa activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.finish();
        } else {
            // Sends category 2 and the membership title from resources; grade, price, text and
            // type go as empty strings.
            activity.startActivity(new Intent().setClassName(activity, "com.ixvevio.dzxc.UserPay").putExtra("c_go_lb", 2)
                    .putExtra("c_go_grade", "").putExtra("c_go_price", "").putExtra("c_go_title", activity.getString(R.string.user_viphy))
                    .putExtra("c_go_text", "").putExtra("c_go_type", ""));
        }
    }
}
