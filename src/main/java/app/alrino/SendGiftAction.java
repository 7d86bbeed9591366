/*
 * Starts a gift from the warehouse selection: it checks the category and index, closes the
 * warehouse, copies the chosen item's type, id and quantity into the PlayerState singleton, then
 * calls prepareGift.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SendGiftAction implements Action {
    private GiftMenuAction owner;

    SendGiftAction(GiftMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Category 3 holds animals, which cannot be gifted.
        if (this.owner.owner.selectedCategory != 3) {
            // An empty category fails this check, since selectedItem is 0 and size is 0, and shows
            // the no-item message instead.
            if (this.owner.owner.selectedItem >= 0 && this.owner.owner.selectedItem < this.owner.owner.categories[this.owner.owner.selectedCategory].size()) {
                this.owner.owner.exitScreen();
                BonusItem item = (BonusItem)this.owner.owner.categories[this.owner.owner.selectedCategory].elementAt(this.owner.owner.selectedItem);
                PlayerState.getInstance().type = item.type;
                PlayerState.getInstance().id = item.id;
                PlayerState.getInstance().count = item.quantity;
                PlayerState.getInstance().prepareGift();
            } else {
                Game.showMessage("Không có vật phẩm để tặng");
            }
        } else {
            Game.showMessage("Động vật không thể gửi tặng");
        }
    }
}
