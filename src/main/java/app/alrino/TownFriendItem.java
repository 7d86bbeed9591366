/*
 * Menu entry whose paint draws GameAssets icon 4 ten pixels above the given y.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class TownFriendItem extends MenuItem {
	TownFriendItem(TownMenu menu, String commandText, Action command) {
		super(commandText, command);
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		GameAssets.instance.drawIcon(buffer, 4, paintX, paintY - 10, 0);
	}
}
