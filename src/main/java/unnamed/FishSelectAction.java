/*
 * Sends the fish's type id with the value 0 to the chat log, hides the menu, marks it busy, and
 * sets the pond's male preference to true.
 */
package unnamed;

import main.GameCanvas;

public final class FishSelectAction implements Action
{
	private PondScreen tank;
	private final Fish fish;
	
	FishSelectAction(PondScreen t, final Fish fish)
	{
		this.tank = t;
		this.fish = fish;
	}
	
	public final void execute()
	{
		ChatLog.getInstance().sendFishChoice (this.fish.typeId, (short)0);
		GameCanvas.menu.hidden = true;
		GameCanvas.menu.busy = true;
		PondScreen.setPreferMale (this.tank, true);
	}

}
