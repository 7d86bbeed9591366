/*
 * Profile item of MainMenuAction. It hides the table's normal soft keys behind a single close key,
 * which runs CloseProfileAction.
 */
package app.alrino;

public final class ShowProfileAction implements Action {
   final MainMenuAction owner;

   ShowProfileAction(MainMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.hidden = true;
      // Unlike ShowInfoAction, this also clears locked, so after closing, updateCommands depends
      // only on hidden.
      this.owner.owner.locked = false;
      this.owner.owner.rightCommand = new MenuItem("Đóng", new CloseProfileAction(this));
      this.owner.owner.leftCommand = null;
      this.owner.owner.centerCommand = null;
   }
}
