/*
 * Maps a bottom-tab tap to an action by index. Index 0 asks for a full refresh (type 20) instead
 * of opening a screen, and any index above 1 opens the user centre.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.PyqList;
import com.ixvevio.dzxc.R;
import com.ixvevio.dzxc.UserMain;

/** The home screen's bottom tabs: 0 home (reloads), 1 moments, 2 the user centre. */
public final class SlotClickListener implements View.OnClickListener {
    public final Dzxcmain main;
    public final int index;

    public SlotClickListener(Dzxcmain main, int index) {
        this.main = main;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            main.requestServer(20, "", "");
        } else if (index == 1) {
            // Uses the same extras as home entries 3 and 21, with an empty tag.
            main.startActivity(new Intent(main, PyqList.class).putExtra("c_in_title", main.getString(R.string.pyq_name)).putExtra("c_in_tag", ""));
        } else {
            main.startActivity(new Intent(main, UserMain.class));
        }
    }
}
