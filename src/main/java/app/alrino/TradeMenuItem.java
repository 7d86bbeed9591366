/*
 * Menu entry whose paint draws GameAssets icon 5 ten pixels above the given y; the text and action
 * go to MenuItem.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class TradeMenuItem extends MenuItem {
	TradeMenuItem(CoreTask core, String commandText, Action command) {
		super(commandText, command);
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		GameAssets.instance.drawIcon(buffer, 5, paintX, paintY - 10, 0);
	}
}
