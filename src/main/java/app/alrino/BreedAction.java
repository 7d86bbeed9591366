package app.alrino;

/**
 * "Lai cá" in the fish menu: opens the crossbreeding panel.
 */
public final class BreedAction implements Action {
    private FishMenu menu;

    BreedAction(FishMenu menu) {
        this.menu = menu;
    }

    public final void run() {
        this.menu.parent.parent.openCrossbreedMenu();
    }
}
