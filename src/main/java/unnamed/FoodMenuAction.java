/*
 * Handles the feed command in two steps. It first checks that some pond slot holds a hungry fish.
 * If the feed panel is open, it checks the amount entered and closes the panel. Otherwise it
 * builds a food menu from the player's food list, and each entry calls FoodPickAction. The scan
 * counter is the pond's shared loop index, so that value is changed as a side effect.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class FoodMenuAction implements Action
{
	final PondScreen tank;

	FoodMenuAction(final PondScreen tank) {
		this.tank = tank;
	}

	public final void execute() {
		// The scan stops at the first hungry fish. If it reaches the last slot with no hungry fish
		// found, it shows a message and returns.
		PondScreen.setLoopIndex(this.tank, 0);
		while (PondScreen.getLoopIndex(this.tank) < this.tank.fishSlots.length) {
			if (this.tank.fishSlots[PondScreen.getLoopIndex(
					this.tank)] != null) {
				if (this.tank.fishSlots[PondScreen.getLoopIndex(
						this.tank)].fish != null) {
					if (this.tank.fishSlots[PondScreen.getLoopIndex(
							this.tank)].fish.isHungry()) {
						break;
					}
					else if (PondScreen.getLoopIndex(this.tank) == this.tank.fishSlots.length - 1) {
						GameCanvas.showMessage("Không có cá đói");
						return;
					}
				}
			}
			else if (PondScreen.getLoopIndex(this.tank) == this.tank.fishSlots.length - 1) {
				GameCanvas.showMessage("Không có cá đói");
				return;
			}
			PondScreen.setLoopIndex(this.tank, PondScreen.getLoopIndex(
					this.tank) + 1);
		}
		// The amount must be between 1 and the maximum. For example, with a maximum of 5, an
		// amount of 3 closes the panel and sets the slot limit to 3, while 0 or 6 shows the range
		// message.
		if (PondScreen.isFeedPanelOpen(this.tank)) {
			if (PondScreen.getFoodAmount(this.tank) <= PondScreen.getMaxFood(this.tank) && PondScreen.getFoodAmount(
					this.tank) > 0 ) {
				PondScreen.setFeedPanelOpen(this.tank, false);
				PondScreen.setMaxSlots(this.tank, PondScreen.getFoodAmount(
						this.tank));
			}
			else {
				GameCanvas.showMessage(new StringBuffer().append("Số lượng thức ăn phải từ 1 đến ").append(PondScreen.getMaxFood(this.tank)).toString());
			}
		}
		else {
			// Each food becomes an item labeled with its name and count, such as "name(4)", and
			// all items share this action as parent.
			final Vector<Button> vector = new Vector<Button>();
			final int size = FriendData.getInstance().foods.size();
			PondScreen.setLoopIndex(this.tank, 0);
			while (PondScreen.getLoopIndex(this.tank) < size) {
				final DecorItem2 decorItem = (DecorItem2) FriendData.getInstance().foods.elementAt(PondScreen.getLoopIndex(this.tank));
				vector.addElement(new FoodMenuItem(this, new StringBuffer().append(decorItem.name).append("(").append(decorItem.count).append(")").toString(), new FoodPickAction(this, decorItem), decorItem));
				PondScreen.setLoopIndex(this.tank, PondScreen.getLoopIndex(this.tank) + 1);
			}
			if (vector.size() > 0) {
				GameCanvas.menu.showAt(vector, GameCanvas.menuX, GameCanvas.screenHeight - 65, Assets.instance.foodMenuFrame.width);
			}
			else {
				// With no food owned, the prompt offers to redirect to the shop's food tab.
				GameCanvas.showPrompt("Vui lòng mua tại cửa hàng", new FoodShopRedirectAction(this));
			}
		}
	}
}
