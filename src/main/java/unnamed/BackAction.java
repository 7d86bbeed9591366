/*
 * Leaves the warehouse for the pond buy menu and sets its tab one lower: warehouse tab 3 gives 2,
 * and tabs 0 and 1 give 0.
 */
package unnamed;

public final class BackAction implements Action {
    private WarehouseScreen screen;
    BackAction(WarehouseScreen s) { screen = s; }
    public void execute() {
        screen.exitScreen();
        PondScreen.getInstance().showBuyMenu();
        if (screen.selectedTab >= 2)
            GameFlags.getInstance().setTab(screen.selectedTab - 1);
        else
            GameFlags.getInstance().setTab(0);
    }
}
