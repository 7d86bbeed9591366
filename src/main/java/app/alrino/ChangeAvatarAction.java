package app.alrino;

/**
 * "Đổi Avatar" of the own info panel: closes the panel and opens the warehouse on its avatar tab.
 * The warehouse's "Đổi Avatar" changes it; leaving the warehouse reopens the panel.
 */
public final class ChangeAvatarAction implements Action {
    private final PlayerInfoMenuAction owner;

    ChangeAvatarAction(PlayerInfoMenuAction owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.owner.close();
        this.owner.owner.isAvatarMode = true;
        Navigator.getInstance().openSelectMenu();
    }
}
