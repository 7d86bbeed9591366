/*
 * Opens the shop for the pond held by the parent menu.
 */
package unnamed;

public final class TankItemZeroAction implements Action
{
	private TankMenuAction menu;
	
	TankItemZeroAction(TankMenuAction m) {
		this.menu = m;
	}
	
	public final void execute() {
		this.menu.tank.openShop();
	}	
}
