package app.alrino;

/**
 * "Chữa bệnh" in the fish menu: starts choosing a sick fish to cure.
 */
public final class TreatAction implements Action {
    private FishMenu menu;

    TreatAction(FishMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.parent.parent.startHealing();
    }
}
