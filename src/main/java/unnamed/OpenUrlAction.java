/*
 * Closes the dialog, hands the stored URL to the platform, then ends the MIDlet. If
 * platformRequest throws, notifyDestroyed is skipped and the MIDlet keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class OpenUrlAction implements Action {
   private final String url;

   OpenUrlAction(PacketHandler handler, String url) {
      this.url = url;
   }

   //打开网页
   public final void run() {
      try {
         GameScreen.closeDialog();
         FishWorldMidlet.midlet.platformRequest(this.url);
         FishWorldMidlet.midlet.notifyDestroyed();
      } catch (ConnectionNotFoundException e) {
      }
   }
}
