package app.alrino;

import app.alrino.main.Game;

/**
 * "OK" of the server's text prompt (-47 kind 0): sends the typed text back under the prompt's id.
 */
public final class InputAction implements Action {
    private final byte id;

    InputAction(PacketHandler2 handler, byte id) {
        this.id = id;
    }

    public final void run() {
        String text = Game.inputDialog.popup.getText();
        Game.closeDialog();
        FoodManager.getInstance().inputReply(this.id, text);
    }
}
