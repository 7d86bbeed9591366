package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class SellItemMenuItem extends MenuItem {
	private final FoodItem fish;

	SellItemMenuItem(SellListAction action, String commandText, Action command, FoodItem fish) {
		super(commandText, command);
		this.fish = fish;
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		// The item is drawn 8 pixels left of the list center and 5 pixels above the row.
		this.fish.paint(buffer, paintX + GameAssets.instance.listSkin.getWidth() / 2 - 8, paintY - 5, true);
	}
}
