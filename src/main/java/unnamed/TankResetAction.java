package unnamed;

import main.GameCanvas;

public final class TankResetAction implements Action
{
	private PondScreen tank;
	
	TankResetAction(PondScreen t)
	{
		this.tank= t;		
		
	}
	
	 
	public final void execute()
	{
		// Resets the shop tab to 0, opens the shop, then redraws.
		GameFlags.getInstance().selectedTab= 0;		
		this.tank.openShop();
		GameCanvas.refreshScreen();		
		
	}

}
