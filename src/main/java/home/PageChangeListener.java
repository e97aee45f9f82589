/*
 * Lights the banner dot of the selected page at full opacity and dims the other dot to 0.3. The
 * scroll callbacks do nothing.
 */
package home;

import androidx.viewpager.widget.ViewPager;

import com.ixvevio.dzxc.Dzxcmain;

/** The home banner's (1) page changes: the dot of the page shown is lit. */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final Dzxcmain main;
    public final int code;

    public PageChangeListener(Dzxcmain main, int code) {
        this.main = main;
        this.code = code;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 have dots, so any other position dims both.
        main.dotImage1.setAlpha(position == 0 ? 1.0F : 0.3F);
        main.dotImage2.setAlpha(position == 1 ? 1.0F : 0.3F);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
