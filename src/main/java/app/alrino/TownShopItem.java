package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class TownShopItem extends Command {
	TownShopItem(TownMenu menu, String commandText, Action command) {
		super(commandText, command);
	}

	/**
	 * Draws only icon 0, raised 10 pixels above paintY.
	 */
	public final void paint(Graphics buffer, int paintX, int paintY) {
		Resources.renderer.drawIcon(buffer, 0, paintX, paintY - 10, 0);
	}
}
