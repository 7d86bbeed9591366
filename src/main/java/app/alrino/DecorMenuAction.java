/*
 * Opens a two-entry popup for the selected decoration: delete or renew. Both handlers reach the
 * navigator's troughs and selectedIndex through this object's owner field.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class DecorMenuAction implements Action {
   final Navigator owner;

   DecorMenuAction(Navigator owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector commands = new Vector();
      commands.addElement(new MenuItem("Xóa bỏ", new DeleteDecorAction(this)));
      commands.addElement(new MenuItem("Gia hạn", new RenewMenuAction(this)));
      Game.popupMenu.open(commands, 0);
   }
}
