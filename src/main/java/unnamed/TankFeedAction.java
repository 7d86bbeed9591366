/*
 * Opens the pond's feed panel, and nothing else changes here.
 */
package unnamed;

public final class TankFeedAction implements Action
{
	private PondScreen tank;
	
	TankFeedAction(PondScreen t)
	{
		this.tank= t;
	}
	
	public final void execute()
	{
		PondScreen.setFeedPanelOpen(this.tank, true);
	}

}
