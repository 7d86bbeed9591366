/*
 * Shows the friend list from DataManager when it is loaded. While the list is null, it shows a
 * wait message and requests the list from FoodManager.
 */
package app.alrino;

import app.alrino.main.Game;

public final class TownFriendAction implements Action {
	private TownMenu menu;

	TownFriendAction(TownMenu menu) {
		this.menu = menu;
	}

	public final void run() {
		if (DataManager.getInstance().friends == null) {
			Game.showWait("Sân Chơi Vui Vẻ \n www.playground.example");
			FoodManager.getInstance().requestFriendList();
		} else {
			this.menu.tank.showFriends(DataManager.getInstance().friends);
		}
	}
}
