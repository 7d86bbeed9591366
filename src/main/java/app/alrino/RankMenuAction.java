/*
 * Opens the ranking popup with three list choices and a close entry; each choice handler reads and
 * sets the navigator's listType through this object's owner field.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class RankMenuAction implements Action {
   final Navigator owner;

   RankMenuAction(Navigator owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector commands;
      (commands = new Vector()).addElement(new MenuItem("Đại ngư hiệu", new SelectEmperorAction(this)));
      commands.addElement(new MenuItem("Đại ngư phú", new SelectDeputyAction(this)));
      MenuItem heirCommand = new MenuItem("Đại ngư thụ", new SelectHeirAction(this));
      MenuItem closeCommand = new MenuItem("Đóng", new CloseRankMenuAction(this));
      // The type 0 entry is added after the other two, so it appears third.
      commands.addElement(heirCommand);
      commands.addElement(closeCommand);
      Game.popupMenu.open(commands, 0);
   }
}
