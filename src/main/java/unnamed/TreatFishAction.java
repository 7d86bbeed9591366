/*
 * If the selected slot's fish is sick, it asks the chat log for treatment with the value 0;
 * otherwise it shows a message. The selected slot must not be null.
 */
package unnamed;

import main.GameCanvas;

public final class TreatFishAction implements Action
{
	private PondScreen tank;
	
	TreatFishAction(PondScreen t)
	{
		this.tank = t;
	}
	
	public final void execute()
	{
		if(this.tank.fishSlots[this.tank.selectedIndex].fish != null) 
		{
			if(this.tank.fishSlots[this.tank.selectedIndex].fish.isSick())
			{
				ChatLog.getInstance().requestTreatment (0);
			}
			else GameCanvas.showMessage("Không có cá bệnh");
		}
		else GameCanvas.showMessage("Không có cá bệnh");
	}

}
