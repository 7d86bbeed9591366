package unnamed;

import main.GameCanvas;

/**
 * Shows the player's friends in the pond. If the friend list has not been loaded yet, it shows a
 * waiting message and requests the list instead.
 */
public final class VisitOwnerAction implements Action
{
	private TankMenuAction menu;
	
	VisitOwnerAction(TankMenuAction m) {
		this.menu = m;
	}
	
	public final void execute() {
		if (FriendData.getInstance().friends == null) {
			GameCanvas.showWaiting("Sân Chơi Vui \n www.sanchoivui.example");
			ChatLog.getInstance().requestFriendList();
		}
		else {
			this.menu.tank.showFriends(FriendData.getInstance().friends);
		}
	}	
}
