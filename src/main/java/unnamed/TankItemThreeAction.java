/*
 * Opens the feeding view of the pond held by the parent menu.
 */
package unnamed;

public final class TankItemThreeAction implements Action
{
	private TankMenuAction menu;
	
	TankItemThreeAction(TankMenuAction m) {
		this.menu = m;
	}
	
	public final void execute() {
		this.menu.tank.openFeeding();
	}	
}
