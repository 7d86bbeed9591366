/*
 * Selects warehouse tab 0, opens the warehouse from the pond, and then refreshes the screen.
 */
package unnamed;

import main.GameCanvas;

public final class RoomStateZeroAction implements Action
{
	private PondScreen tank;
	
	RoomStateZeroAction(PondScreen tank)
	{
		this.tank = tank;
	}
	
	public final void execute()
	{
		WarehouseScreen.getInstance().selectedTab = 0;
		this.tank.openWarehouse();
		GameCanvas.refreshScreen();
	}

}
