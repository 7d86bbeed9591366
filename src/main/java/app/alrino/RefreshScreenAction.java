package app.alrino;

public final class RefreshScreenAction implements Action {
   private Navigator game;
   
   RefreshScreenAction(Navigator game) {
      this.game = game;
   }

   /**
    * Sets action mode 2 and reinstalls the choose command before any stage report for the selected
    * trough.
    */
   public final void run() {
      Navigator.actionMode = 2;
      game.currentCommand = Navigator.getChooseCommand(this.game);
      // only report the stage when it differs from the stored state
      if(game.troughs[game.selectedIndex] != null && game.troughs[game.selectedIndex].stage != game.troughs[game.selectedIndex].state)
         ChatStore.getInstance().updateStage(this.game.troughs[this.game.selectedIndex].id, this.game.troughs[this.game.selectedIndex].stage);

   }
}
