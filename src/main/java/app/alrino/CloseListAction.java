/*
 * Closes its item list screen, which shows again the screen that was under it.
 */
package app.alrino;

public final class CloseListAction implements Action {

    private ItemListScreen screen;

    CloseListAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        this.screen.close();
    }
}
