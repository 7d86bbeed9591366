/*
 * Shows a list menu of four text buttons, for fish, decoration, coin collection and tank cleaning.
 * Each button's action gets this object, through which it reaches the pond.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TankSubMenuAction implements Action
{
	final PondScreen tank;

	TankSubMenuAction(PondScreen tank)
	{
		this.tank = tank;
	}

	public final void execute()
	{
		Vector vector = new Vector();
		vector.addElement (new Button("Cá",new AnimalMenu(this)));
		vector.addElement (new Button("Trang trí",new EquipAction(this)));
		vector.addElement (new Button("Lượm tiền",new ExhaustedAction(this)));
		vector.addElement (new Button("Vệ sinh bể",new ClearTargetAction(this)
		));
		GameCanvas.menu.showList(vector, 1);
	}
}
