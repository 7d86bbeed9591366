/*
 * Sells the selected fish. Three special type ids are never sold. Otherwise the fish must be
 * grown, must not have state -52, and must be neither hungry nor sick. Then it shows a bubble and
 * sends a sell request with the fish's id.
 */
package unnamed;

import main.GameCanvas;

public final class SellFishAction implements Action
{
	private PondScreen tank;
	
	SellFishAction(PondScreen t)
	{
		this.tank = t;
	}
	
	public final void execute()
	{
		if(this.tank.fishSlots[this.tank.selectedIndex].fish != null) 
		{
			// The three type ids just below Fish.lastIndex are refused. For example, a lastIndex
			// of 20 blocks 17, 18 and 19.
			if( this.tank.fishSlots[this.tank.selectedIndex].fish.typeId == Fish.lastIndex-1 || this.tank.fishSlots[this.tank.selectedIndex].fish.typeId == Fish.lastIndex-2 || this.tank.fishSlots[this.tank.selectedIndex].fish.typeId == Fish.lastIndex-3 )
			{
				GameCanvas.showMessage("Cá đặc biệt, không bán được");
			}
			else if(this.tank.fishSlots[this.tank.selectedIndex].fish.growTime<= 0  && this.tank.fishSlots[this.tank.selectedIndex].fish.state != -52 && !this.tank.fishSlots[this.tank.selectedIndex].fish.isHungry()&& !this.tank.fishSlots[this.tank.selectedIndex].fish.isSick())
			{
				// The bubble is set on the client before the request is sent.
				this.tank.fishSlots[this.tank.selectedIndex].fish.showBubble = true;
				ChatLog.getInstance().sellFish(this.tank.fishSlots[this.tank.selectedIndex].fish.id);
			}
			else
			{
				// The reasons are checked in this order: sick, then hungry, then immature. A fish
				// that is both sick and hungry gets only the sick message.
				if (this.tank.fishSlots[this.tank.selectedIndex].fish.isSick())
				{
					GameCanvas.showMessage("Cá bệnh, không bán được");
				}
				else if (this.tank.fishSlots[this.tank.selectedIndex].fish.isHungry())
				{
					GameCanvas.showMessage("Cá đói, không bán được");
				}
				else if (this.tank.fishSlots[this.tank.selectedIndex].fish.growTime> 0 || this.tank.fishSlots[this.tank.selectedIndex].fish.state == -52)
				{
					GameCanvas.showMessage("Cá chưa trưởng thành, không bán được");
				}
				
			}
		}
		else GameCanvas.showMessage("Đã hết");
	}

}
