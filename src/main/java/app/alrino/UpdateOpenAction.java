/*
 * Accepted update confirmation: it asks the platform to open AlriNoMidlet.updateUrl, then stops
 * the game and ends the application. If platformRequest throws ConnectionNotFoundException, none
 * of the shutdown steps run; the trace is printed and the game keeps running.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import javax.microedition.io.ConnectionNotFoundException;

public final class UpdateOpenAction implements Action
{
    private UpdateConfirmAction owner;
    
    UpdateOpenAction(final UpdateConfirmAction owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            AlriNoMidlet.instance.platformRequest(AlriNoMidlet.updateUrl);
            // The game stops only once the platform has taken the link.
            Game.stop();
            LoginScreen.exitApp();
            AlriNoMidlet.instance.notifyDestroyed();
        }
        catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
