/*
 * Sets the shop category to 6 and the tab to 4 before opening the shop, then refreshes the screen.
 */
package unnamed;

import main.GameCanvas;

public final class MedicineShopRedirectAction implements Action {
    private MedicineAction parent;

    MedicineShopRedirectAction(final MedicineAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        GameFlags.getInstance().selectedCategory = 6;
        GameFlags.getInstance().selectedTab = 4;
        this.parent.tank.openShop();
        GameCanvas.refreshScreen();
    }
}
