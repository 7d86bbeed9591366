/*
 * Builds a two-entry popup, lost-fish search and secret shell, each pairing an icon item with its
 * explore action. It opens the popup centred, 65 pixels above the screen bottom and as wide as the
 * menu skin.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class ExploreMenu implements Action {
	ExploreMenu(CoreTask core) {
	}

	public final void run() {
		Vector menuItems = new Vector();
		menuItems.addElement(new ExploreLostFishItem(this, "T\u00ecm c\u00e1 th\u1ea5t l\u1ea1c",
				new ExploreLostFishAction(this)));
		menuItems.addElement(
				new ExploreSecretShellItem(this, "V\u1ecf s\u00f2 b\u00ed m\u1eadt", new ExploreSecretShellAction(this)));

		Game.popupMenu.open(menuItems, Game.centerX, Game.screenHeight - 65, GameAssets.instance.menuSkin.getWidth());
	}
}
