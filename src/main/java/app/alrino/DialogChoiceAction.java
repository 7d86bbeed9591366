package app.alrino;

import app.alrino.main.Game;

/**
 * "Yes" of the server's yes/no prompt (-47 kind 1): closes the box and sends the choice under the
 * prompt's id. "No" only closes the box.
 */
public final class DialogChoiceAction implements Action {
    private final byte id;

    DialogChoiceAction(PacketHandler2 handler, byte id) {
        this.id = id;
    }

    public final void run() {
        Game.closeDialog();
        FoodManager.getInstance().dialogChoice(this.id, true);
    }
}
