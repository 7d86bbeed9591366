/*
 * Loads the player's own pond. It clears any companion, sets the pond menu to its function menu,
 * shows a waiting message, and requests the pond for the local player's user id.
 */
package unnamed;

import main.FishWorldMidlet;
import main.GameCanvas;

public final class LoadTankAction implements Action
{	
	private HomeMenuAction tankSource;
	
	LoadTankAction(final HomeMenuAction tankSource) {
		this.tankSource = tankSource;
	}
	
	public final void execute() {
		GameCanvas.pondScreen.companion = null;		
		GameCanvas.pondScreen.menuTarget = PondScreen.getMenuFunction (this.tankSource.screen);
		GameCanvas.showWaiting("Xin chờ");
		ChatLog.getInstance().requestPond(FishWorldMidlet.player.userId);
	}	
}
