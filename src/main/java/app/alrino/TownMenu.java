/*
 * Opens a three-entry popup with shop, feed and friends, each an icon item whose action reaches
 * the tank through this menu's tank field. The popup is placed like ExploreMenu's, centred 65
 * pixels above the bottom.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class TownMenu implements Action {
	final Navigator tank;

	TownMenu(Navigator tank) {
		this.tank = tank;
	}

	public final void run() {
		Vector menuItems = new Vector();
		menuItems.addElement(new TownShopItem(this, "Cửa hàng", new TownShopAction(this)));
		menuItems.addElement(new TownFeedItem(this, "Cho ăn", new TownFeedAction(this)));
		menuItems.addElement(new TownFriendItem(this, "Bạn bè", new TownFriendAction(this)));

		Game.popupMenu.open(menuItems, Game.centerX, Game.screenHeight - 65, GameAssets.instance.menuSkin.getWidth());
	}
}
