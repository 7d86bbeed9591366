/*
 * Closes the dialog, asks the platform to open the stored URL, then ends the MIDlet.
 */
package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

import javax.microedition.io.ConnectionNotFoundException;

public final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction(PacketHandler2 handler, String url) {
      this.url = url;
   }

   public final void run() {
      try {
         Game.closeDialog();
         AlriNoMidlet.instance.platformRequest(this.url);
         AlriNoMidlet.instance.notifyDestroyed();
      } catch (ConnectionNotFoundException e) {
         return;
      }
   }
}
