/*
 * Info item of TableMenuAction. It sets hidden so that updateCommands leaves the soft keys alone,
 * and leaves only a close key, which runs CloseInfoAction.
 */
package app.alrino;

public final class ShowInfoAction implements Action {
   final TableMenuAction owner;

   ShowInfoAction(TableMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.hidden = true;
      this.owner.owner.rightCommand = new MenuItem("Đóng", new CloseInfoAction(this));
      this.owner.owner.leftCommand = null;
      this.owner.owner.centerCommand = null;
   }
}
