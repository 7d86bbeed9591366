/*
 * Backs out of the pond's current mode. An open feed panel is closed first, and that is all this
 * call does. Otherwise it resets the menus, puts any fish being moved back at its home position,
 * and clears the selection and the state.
 */
package unnamed;

import main.FishWorldMidlet;

public final class TankRefreshAction implements Action
{
	private PondScreen tank;
	
	TankRefreshAction(PondScreen t)
	{
		this.tank= t;		
		
	}
	
	public final void execute()
	{
		// Closing the panel resets the food amount to 1 and returns, so the menus and the
		// selection stay as they are.
		if (PondScreen.isFeedPanelOpen(this.tank))
		{
			PondScreen.setFeedPanelOpen(this.tank, false);
			
			PondScreen.resetFoodAmount(this.tank, 1);
			return;
			
		}
		// The menu target depends on whether a companion is present, and the pick menu depends on
		// whether the pond belongs to the local player.
		if (this.tank.companion != null)
		{
			this.tank.menuTarget = PondScreen.getMenuOptions (this.tank);
		}
		else this.tank.menuTarget = PondScreen.getMenuFunction (this.tank);
				
		this.tank.menuDefault = PondScreen.getMenuDefault (this.tank);
		if (PondScreen.ownerId == FishWorldMidlet.player.userId)
		{
			this.tank.menuPick = PondScreen.getMenuPick (this.tank);
		}
		else
		{
			
			this.tank.menuPick = PondScreen.getMenuPickB (this.tank);
		}
		// State 3 is the one TankSpecialFeedAction sets. Leaving it returns the selected pool to
		// its home position before the selection is cleared.
		if (PondScreen.state == 3)
		{
			if(this.tank.fishPools[this.tank.selectedIndex] != null)
			{
				this.tank.fishPools[this.tank.selectedIndex].position = this.tank.fishPools[this.tank.selectedIndex].homePosition;
				this.tank.fishPools[this.tank.selectedIndex].reset();
			}			
		}
		this.tank.selectedIndex = -1;
		PondScreen.state = 0;
	}

}
