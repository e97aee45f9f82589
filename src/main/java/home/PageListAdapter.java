/*
 * Feeds a ViewPager from a prepared list of views, adding each view when its page is created and
 * removing it when destroyed. views must be set before the pager asks for the count.
 */
package home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The home banner's pages, one view each. */
public final class PageListAdapter extends PagerAdapter {
    public List<View> views;

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's object is its view itself, so identity comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
