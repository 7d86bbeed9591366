/*
 * Sets the shop tab to 3, opens the shop from the pond, and then refreshes the screen.
 */
package unnamed;

import main.GameCanvas;

public final class FoodShopRedirectAction implements Action {
    private FoodMenuAction parent;

    FoodShopRedirectAction(final FoodMenuAction parent) {
        this.parent = parent;
    }

    public final void execute() {
        GameFlags.getInstance().selectedTab = 3;
        this.parent.tank.openShop();
        GameCanvas.refreshScreen();
    }
}
