package app.alrino;

import app.alrino.main.Game;

/**
 * OK of the "Mất kết nối" notice (which has closed itself): back to the login screen, which clears
 * the pond on entry. A new login connects again and replaces the player.
 */
public final class DisconnectAction implements Action {
    DisconnectAction(PacketHandler2 handler) {
    }

    public final void run() {
        Game.loginScreen.show();
    }
}
