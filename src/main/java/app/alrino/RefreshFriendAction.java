package app.alrino;

public final class RefreshFriendAction implements Action {
   private FishMenu menu;

   RefreshFriendAction(FishMenu menu) {
      this.menu = menu;
   }

   public final void run() {
      // Two parents up from the menu must exist before running.
      this.menu.parent.parent.startSelling();
   }
}
