/*
 * Runs when the player picks collect on the selected pond slot. If that slot holds a fish that can
 * be collected, it asks the chat log to collect coins; otherwise it shows a message. The selected
 * index must point at a non-null slot.
 */
package unnamed;

import main.GameCanvas;

public final class CollectFishAction implements Action
{
	private PondScreen tank;
	
	CollectFishAction(PondScreen t)
	{
		this.tank = t;
	}
	
	public final void execute()
	{
		if(this.tank.fishSlots[this.tank.selectedIndex].fish != null) 
		{
			if(this.tank.fishSlots[this.tank.selectedIndex].fish.canCollect())
			{
				ChatLog.getInstance().collectCoins (0);
			}
			else GameCanvas.showMessage("Đã hết");
		}
		else GameCanvas.showMessage("Đã hết");
	}

}
