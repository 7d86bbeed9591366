package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * "Chọn" in the player's own pond: the icon menu of the own pond, the counterpart of TownMenu in
 * a visited pond. Entries: shop, warehouse, release fish, friends and the mini-games.
 */
public final class CoreTask implements Action {
    final Navigator tank;

    CoreTask(Navigator tank) {
        this.tank = tank;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new CoreTaskItem(this, 0, "Cửa hàng", new CoreTaskAction(this, CoreTaskAction.SHOP)));
        items.addElement(new CoreTaskItem(this, 1, "Kho", new CoreTaskAction(this, CoreTaskAction.STORE)));
        items.addElement(Navigator.getDropFishCommand(this.tank));
        items.addElement(new CoreTaskItem(this, 4, "Bạn bè", new CoreTaskAction(this, CoreTaskAction.FRIENDS)));
        items.addElement(new TradeMenuItem(this, "Khám phá", new ExploreMenu(this)));
        Game.popupMenu.open(items, Game.centerX, Game.screenHeight - 65, GameAssets.instance.menuSkin.getWidth());
    }
}
