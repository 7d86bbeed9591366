/*
 * Selects warehouse tab 1, opens the warehouse from the pond, and then refreshes the screen.
 */
package unnamed;

import main.GameCanvas;

public final class RoomStateOneAction implements Action
{
	private PondScreen tank;
	
	RoomStateOneAction(PondScreen tank)
	{
		this.tank = tank;
	}
	
	public final void execute()
	{
		WarehouseScreen.getInstance().selectedTab = 1;
		this.tank.openWarehouse();
		GameCanvas.refreshScreen();
	}

}
