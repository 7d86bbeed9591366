/*
 * Puts the pond into state 3 and swaps the pick menu for the release menu. TankRefreshAction
 * undoes both.
 */
package unnamed;

public final class TankSpecialFeedAction implements Action
{
	private PondScreen tank;
	
	TankSpecialFeedAction(PondScreen t)
	{
		this.tank = t;

	}
	
	public final void execute()
	{
		PondScreen.state = 3;
		this.tank.menuPick = PondScreen.getMenuRelease (this.tank);
	}

}
