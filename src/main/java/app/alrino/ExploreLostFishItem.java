/*
 * Menu entry whose paint draws GameAssets icon 6 ten pixels above the given y; the text and action
 * go to MenuItem.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class ExploreLostFishItem extends MenuItem {
	ExploreLostFishItem(ExploreMenu parent, String commandText, Action command) {
		super(commandText, command);
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		GameAssets.instance.drawIcon(buffer, 6, paintX, paintY - 10, 0);
	}
}
