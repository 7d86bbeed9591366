/*
 * Menu entry that paints its food item shifted right by half the list skin width minus 8; with a
 * 100-pixel skin, x becomes paintX + 42.
 */
package app.alrino;

import javax.microedition.lcdui.Graphics;

public final class SellItemMenuItem extends MenuItem {
	private final FoodItem food;

	SellItemMenuItem(SellListAction action, String commandText, Action command, FoodItem food) {
		super(commandText, command);
		this.food = food;
	}

	public final void paint(Graphics buffer, int paintX, int paintY) {
		this.food.paint(buffer, paintX + GameAssets.instance.listSkin.getWidth() / 2 - 8, paintY - 5, true);
	}
}
