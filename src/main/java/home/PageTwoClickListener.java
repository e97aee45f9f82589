package home;

import android.view.View;

import com.ixvevio.dzxc.Dzxcmain;
import com.ixvevio.dzxc.ListmainLPDZ;

/** A tap on the home banner's page two: the custom designs. */
public final class PageTwoClickListener implements View.OnClickListener {
    public final Dzxcmain main;

    public PageTwoClickListener(Dzxcmain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.startActivity(IndexClickListener.list(main, ListmainLPDZ.class, "", "", ""));
    }
}
