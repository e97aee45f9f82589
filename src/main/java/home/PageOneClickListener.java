package home;

import android.view.View;

import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.R;

/** A tap on the home banner's page one: the nine-grid list. */
public final class PageOneClickListener implements View.OnClickListener {
    public final Dzxcmain main;

    public PageOneClickListener(Dzxcmain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.startActivity(IndexClickListener.list(main, ListmainJGG.class, "1", "8", main.getString(R.string.main_jgg)));
    }
}
