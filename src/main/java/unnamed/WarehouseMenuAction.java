/*
 * Opens a two-option menu, send and close, whose actions both hold this object so they can reach
 * the warehouse screen through its screen field.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class WarehouseMenuAction implements Action {
    final WarehouseScreen screen;
    WarehouseMenuAction(WarehouseScreen s) { screen = s; }
    public void execute() {
        Vector opts = new Vector();
        opts.addElement(new Command("Gửi tặng bạn bè", new SendItemAction(this)));
        opts.addElement(new Command("Đóng", new CloseMenuAction(this)));
        GameCanvas.menu.show(opts, 1);
    }
}
