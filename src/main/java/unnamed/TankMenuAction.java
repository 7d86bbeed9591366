/*
 * Builds and shows the pond's main menu of three icon buttons. These lead to the shop, to feeding,
 * and to friends. Each button's action reaches the pond through this object's tank field.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TankMenuAction implements Action {
    final PondScreen tank;

    TankMenuAction(final PondScreen tank) {
        this.tank = tank;
    }

    public final void execute() {
        // The menu sits 65 pixels above the bottom of the screen, and its width is the menu
        // frame's width.
        final Vector<Button> vector = new Vector<Button>();
        vector.addElement(new MenuIconItem0(this, "Cửa hàng", new TankItemZeroAction(this)));
        vector.addElement(new MenuIconItem3(this, "Cho ăn", new TankItemThreeAction(this)));
        vector.addElement(new VisitMenuItem(this, "Bạn bè", new VisitOwnerAction(this)));
        GameCanvas.menu.showAt(vector, GameCanvas.menuX, GameCanvas.screenHeight - 65, Assets.instance.menuFrame.width);
    }
}
