package app.alrino;

import app.alrino.main.Game;

public final class TownFriendAction implements Action {
	private TownMenu menu;

	TownFriendAction(TownMenu menu) {
		this.menu = menu;
	}

	public final void perform() {
		// With no stored friend, it shows a notice and opens the website instead of sending a
		// request.
		if (DataManager.getInstance().friend == null) {
			Game.showInfo("Sân Chơi Vui Vẻ \n www.playground.example");
			ChatStore.getInstance().openWebsite();
		} else {
			this.menu.tank.sendFriendRequest(DataManager.getInstance().friend);
		}
	}
}
