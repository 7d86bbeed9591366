/*
 * Forwards the OK press to the owning FriendSearchScreen's search(); it keeps no state besides
 * that screen.
 */
package app.alrino;

/**
 * "OK" of the friend-search box.
 */
public final class SearchSendAction implements Action {
    private final FriendSearchScreen owner;

    SearchSendAction(FriendSearchScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.search();
    }
}
