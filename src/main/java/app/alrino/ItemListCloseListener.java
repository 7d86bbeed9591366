/*
 * Close action for the item list: sets the navigator's list type to -1 if it isn't already, then
 * closes the owning list screen.
 */
package app.alrino;

public final class ItemListCloseListener implements Action {
    private ItemListScreen2 owner;

    public final void run() {
        if (Navigator.getInstance().listType != -1) {
            Navigator.getInstance().listType = -1;
        }
        this.owner.close();
    }

    ItemListCloseListener(ItemListScreen2 owner) {
        this.owner = owner;
    }
}
