/*
 * Asks the pond to clean its tank.
 */
package unnamed;

public final class TankCleanAction implements Action
{
	private PondScreen tank;
	
	TankCleanAction(PondScreen tank)
	{
		this.tank = tank;
	}

	public final void execute()
	{
		this.tank.cleanTank();
	}
}
