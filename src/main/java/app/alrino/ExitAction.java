/*
 * First step of exiting: running it opens a confirmation box whose accept action,
 * ExitConfirmAction, then ends the application.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ExitAction implements Action
{
    final LoginScreen owner;
    
    ExitAction(final LoginScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        Game.showConfirm("Th\u1ebf Gi\u1edbi Game Mobile \n www.portal.example", new ExitConfirmAction(this));
    }
}
