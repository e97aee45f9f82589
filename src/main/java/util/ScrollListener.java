/*
 * Starts paging for four list screens from scroll events. onScroll returns until the last row is
 * in view, then the code selects which activity type to cast to. Each branch checks that screen's
 * end and loading flags and sets its end flag before asking for the next page. The page handlers
 * later reset that flag from the server's end state.
 */
package util;

import android.app.Activity;
import android.widget.AbsListView;

import com.ixvevio.dzxc.ListmainJGG;
import com.ixvevio.dzxc.ListmainLPDZ;
import com.ixvevio.dzxc.ListmainOldList;
import com.ixvevio.dzxc.PyqList;

/** Loads a list screen's next page when its last row comes into view; the code tells which screen. */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final int code;
    public final Activity activity;

    public ScrollListener(int code, Activity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows with 8 visible from row 12 gives 12 + 8 = 20, so the bottom is reached;
        // from row 11 it is 19 and nothing happens. An empty list never triggers a load.
        if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (code == 17) {
            ListmainOldList list = (ListmainOldList) activity;
            if (!list.endReached && !list.loading) {
                // Set before the call because onScroll fires many times during one fling; without
                // it the same page would be requested repeatedly until the reply arrives.
                list.endReached = true;
                list.loadPage(list.pageNo + 1, "", "" + (list.pageNo + 1), "", "", "");
            }
        } else if (code == 13) {
            ListmainLPDZ list = (ListmainLPDZ) activity;
            if (!list.loadedAll && !list.isLoading) {
                list.loadedAll = true;
                list.loadPage(list.pageIndex + 1, list.curTag, "1");
            }
        } else if (code == 12) {
            ListmainJGG list = (ListmainJGG) activity;
            if (!list.reachedEnd && !list.busy) {
                list.reachedEnd = true;
                list.fetchPage(list.pageNo + 1, list.mode, "2");
            }
        } else if (code == 24) {
            // This screen checks only its loading flag, with no end flag, so it asks for page + 1
            // at the bottom whenever no load is running.
            PyqList list = (PyqList) activity;
            if (!list.loadingFlag) {
                list.loadingFlag = true;
                list.loadList(list.tagParam, list.page + 1, 0, "1");
            }
        }
    }
}
