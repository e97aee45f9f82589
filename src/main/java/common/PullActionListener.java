package common;

/**
 * Told by PullRefreshLayout when a pull is let go past its action view. The screens come from
 * several versions that name this call differently; each overrides the name it uses, and the
 * defaults hand the call on to the next name.
 */
public interface PullActionListener {

    default void onRefresh() {
        onActionRefresh();
    }

    default void onActionRefresh() {
        onPullAction();
    }

    default void onPullAction() {
        onSnapToTop();
    }

    default void onSnapToTop() {
    }

    default void onShow() {
    }

    default void onHide() {
    }
}
