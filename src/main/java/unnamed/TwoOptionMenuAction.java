/*
 * Shows a two-entry icon menu at the standard menu position. The entries request mini game 1 or 2
 * through their select actions. The shop menu argument is not stored.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TwoOptionMenuAction implements Action {

    TwoOptionMenuAction(final ShopMenu shopMenu) {
    }

    @Override
    public final void execute() {
        final Vector<Button> vector = new Vector<Button>();
        vector.addElement(new OptionOneMenuItem(this, "Tìm cá thất lạc", new SelectOptionOneAction(this)));
        vector.addElement(new OptionTwoMenuItem(this, "Vỏ sò bí mật", new SelectOptionTwoAction(this)));
        GameCanvas.menu.showAt(vector, GameCanvas.menuX, GameCanvas.screenHeight - 65, Assets.instance.menuFrame.width);
    }
}
