/*
 * Closes the warehouse screen through the shared menu action, which returns to its parent screen.
 */
package unnamed;

public final class CloseMenuAction implements Action {
    private WarehouseMenuAction menu;
    CloseMenuAction(WarehouseMenuAction m) { menu = m; }
    public void execute() {
        menu.screen.exitScreen();
    }
}
