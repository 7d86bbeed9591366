/*
 * Opens the shop from the pond, sets the selected tab to 0 after the shop opens, and then
 * refreshes the screen.
 */
package unnamed;

import main.GameCanvas;

public final class ExitTankAction implements Action
{
	private PondScreen tank;
	
	ExitTankAction(PondScreen tank)
	{
		this.tank = tank;
	}

	public final void execute()
	{
		this.tank.openShop();
		GameFlags.getInstance().selectedTab= 0;
		GameCanvas.refreshScreen();
		
	}

}
