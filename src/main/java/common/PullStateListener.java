package common;

/**
 * Told by PullRefreshLayout whether a pull is short of its action view (pulling) or past it
 * (releasing). As with PullActionListener, each screen overrides the names of its version.
 */
public interface PullStateListener {

    default void onPulling() {
        onPullIdle();
    }

    default void onPullIdle() {
        onPullDown();
    }

    default void onPullDown() {
        onPullStart();
    }

    default void onPullStart() {
        onPullIn();
    }

    default void onPullIn() {
    }

    default void onReleasing() {
        onPullReady();
    }

    default void onPullReady() {
        onPullUp();
    }

    default void onPullUp() {
        onPullEnd();
    }

    default void onPullEnd() {
        onPullOut();
    }

    default void onPullOut() {
    }
}
