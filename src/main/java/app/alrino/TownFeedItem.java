/*
 * Menu entry whose paint draws GameAssets icon 3 ten pixels above the given y.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class TownFeedItem extends MenuItem {
	TownFeedItem(TownMenu menu, String commandText, Action command) {
		super(commandText, command);
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		GameAssets.instance.drawIcon(buffer, 3, paintX, paintY - 10, 0);
	}
}
