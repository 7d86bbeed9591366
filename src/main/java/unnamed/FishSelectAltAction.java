/*
 * Sends the fish's type id with the value 8 to the chat log, hides the menu, marks it busy, and
 * sets the pond's male preference to false.
 */
package unnamed;

import main.GameCanvas;

public final class FishSelectAltAction implements Action
{
	private PondScreen tank;
	private final Fish fish;
	
	FishSelectAltAction(PondScreen t, final Fish fish)
	{
		this.tank = t;
		this.fish = fish;
	}
	
	public final void execute()
	{
		ChatLog.getInstance().sendFishChoice (this.fish.typeId, (short)8);
		GameCanvas.menu.hidden = true;
		GameCanvas.menu.busy = true;
		PondScreen.setPreferMale (this.tank, false);
	}

}
