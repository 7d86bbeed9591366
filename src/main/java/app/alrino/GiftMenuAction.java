/*
 * Opens a two-entry popup for the warehouse, send-gift and close; both entries receive this object
 * so they reach the WarehouseScreen through its owner field.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class GiftMenuAction implements Action {
    final WarehouseScreen owner;

    GiftMenuAction(WarehouseScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector menuItems = new Vector();
        menuItems.addElement(new MenuItem("Gửi tặng bạn bè", new SendGiftAction(this)));
        menuItems.addElement(new MenuItem("Đóng", new CancelGiftAction(this)));
        Game.popupMenu.open(menuItems, 1);
    }
}
