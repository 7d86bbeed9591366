/*
 * Passes the action straight to the pond's onShopItemSelected handler.
 */
package unnamed;

public final class SaveTankAction implements Action
{
	private PondScreen tank;
	
	SaveTankAction(PondScreen tank)
	{
		this.tank = tank;
	}
	
	public final void execute()
	{
		this.tank.onShopItemSelected();
	}

}
