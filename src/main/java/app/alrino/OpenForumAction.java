/*
 * Accepted forum confirmation: it asks the platform to open the forum link, then stops the game
 * and ends the application. If platformRequest throws ConnectionNotFoundException, none of the
 * shutdown steps run; the stack trace is printed and the game carries on.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import javax.microedition.io.ConnectionNotFoundException;

public final class OpenForumAction implements Action
{
    private ForumConfirmAction owner;
    
    OpenForumAction(final ForumConfirmAction owner) {
        this.owner = owner;
    }
    
    public final void run() {
        try {
            AlriNoMidlet.instance.platformRequest("http://forum.example");
            // The game stops only once the platform has taken the link.
            Game.stop();
            final ForumConfirmAction owner;
            final LoginScreen loginScreen = (owner = this.owner).owner;
            LoginScreen.exitApp();
            AlriNoMidlet.instance.notifyDestroyed();
        }
        catch (ConnectionNotFoundException ex) {
            final ConnectionNotFoundException ex2 = ex;
            ex.printStackTrace();
        }
    }
}
