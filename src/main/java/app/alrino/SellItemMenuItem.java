package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class SellItemMenuItem extends Command {
	private final Item fish;

	SellItemMenuItem(SellListAction action, String commandText, Action command, Item fish) {
		super(commandText, command);
		this.fish = fish;
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		// The item is drawn 8 pixels left of the list center and 5 pixels above the row.
		this.fish.drawAt(buffer, paintX + Resources.renderer.listSkin.width / 2 - 8, paintY - 5, true);
	}
}
