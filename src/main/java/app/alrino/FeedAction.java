package app.alrino;

/**
 * "Cho ăn" in the fish menu: opens the feeding keys, as "Cho ăn" in a visited pond does.
 */
public final class FeedAction implements Action {
    private FishMenu menu;

    FeedAction(FishMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.parent.parent.openFeedMenu();
    }
}
