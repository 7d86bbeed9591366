package app.alrino;

/**
 * The friend-request entry of the options menu: accept or block friend requests.
 */
public final class FriendRequestOptionAction implements Action {
    private final OptionsScreen owner;

    FriendRequestOptionAction(OptionsScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.toggleFriendRequests();
    }
}
