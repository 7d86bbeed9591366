/*
 * Checks a breed request from the item list. A female and a male index must both be chosen. The
 * grocery stock must then hold an item with id 1 to 4, one with id 6 and one with id 8. If all are
 * present, the request goes to FoodManager and a wait screen shows. Otherwise a confirm dialog
 * names what is lacking and offers the shop through the matching GrillShop action.
 */
package app.alrino;

import app.alrino.main.Game;

public final class GrillAction implements Action {

    final ItemListScreen screen;

    GrillAction(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // An index of -1 means nothing has been chosen on that side.
        if (this.screen.femaleIndex != -1 && this.screen.maleIndex != -1) {
            boolean hasBinh = false;
            boolean hasStone = false;
            boolean hasMachine = false;
            int i = 0;
            // Each flag is set at most once: hasBinh by ids 1 to 4, hasStone by 6 and hasMachine
            // by 8. Entries must be GroceryItem.
            while (i < DataManager.getInstance().groceryStock.size()) {
                InventoryItem item = (GroceryItem) DataManager.getInstance().groceryStock.elementAt(i);
                if (!hasBinh && (item.id == 1 || item.id == 2 || item.id == 3 || item.id == 4)) {
                    hasBinh = true;
                } else if (!hasStone && item.id == 6) {
                    hasStone = true;
                } else if (!hasMachine && item.id == 8) {
                    hasMachine = true;
                }
                ++i;
            }
            // Only one message is shown. If all three are missing, the combined message shows.
            // Otherwise the first missing one in the order bình xăng, ngư thạch, máy lai is named.
            // Example: with only id 6 present, only the bình xăng message appears.
            if (!hasBinh || !hasStone || !hasMachine) {
                if (!hasBinh && !hasStone && !hasMachine) {
                    Game.showConfirm("Cần có bình xăng,ngư thạch,máy lai để lai, Mời bạn vào cửa hàng để mua", new GrillShopAllAction(this));
                    return;
                }
                if (!hasBinh) {
                    Game.showConfirm("Cần có bình xăng để lai, Mời bạn vào cửa hàng để mua", new GrillShopBinhXangAction(this));
                    return;
                }
                if (!hasStone) {
                    Game.showConfirm("Cần có ngư thạch để lai, Mời bạn vào cửa hàng để mua", new GrillShopStoneAction(this));
                    return;
                }
                if (!hasMachine) {
                    Game.showConfirm("Cần có máy lai để lai, Mời bạn vào cửa hàng để mua", new GrillShopMachineAction(this));
                    return;
                }
            }
            FoodManager.getInstance().requestBreed(this.screen.maleIndex, this.screen.femaleIndex);
            Game.showWait("Cổng Trò Chơi \n www.gameportal.example");
            return;
        }
        // When both fish are unchosen, the female prompt is shown first.
        if (this.screen.femaleIndex == -1) {
            Game.showMessage("Mời bạn chọn cá cái để lai");
            return;
        }
        Game.showMessage("Mời bạn chọn cá đực để lai");
    }
}
