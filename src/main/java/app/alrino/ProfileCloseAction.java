package app.alrino;

/**
 * "Đóng" of a player-info panel: returns to the screen it was opened over.
 */
public final class ProfileCloseAction implements Action {
    private final ProfileScreen owner;

    ProfileCloseAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.close();
    }
}
