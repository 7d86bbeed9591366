/*
 * Menu action that leaves the warehouse screen by reaching through the gift menu's owner.
 */
package app.alrino;

public final class CancelGiftAction implements Action {
    private GiftMenuAction owner;

    CancelGiftAction(GiftMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.exitScreen();
    }
}
