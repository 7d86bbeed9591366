package app.alrino;

public final class RefreshScreenAction implements Action {
   private Navigator game;
   
   RefreshScreenAction(Navigator game) {
      this.game = game;
   }

   /**
    * Sets action mode 2 and reinstalls the choose command before any cell report for the selected
    * trough.
    */
   public final void run() {
      Navigator.actionMode = 2;
      game.centerCommand = Navigator.getChooseCommand(this.game);
      // only report the cell when it differs from the committed one
      if(game.troughs[game.selectedIndex] != null && game.troughs[game.selectedIndex].cell != game.troughs[game.selectedIndex].savedCell)
         FoodManager.getInstance().moveToy(this.game.troughs[this.game.selectedIndex].id, this.game.troughs[this.game.selectedIndex].cell);

   }
}
