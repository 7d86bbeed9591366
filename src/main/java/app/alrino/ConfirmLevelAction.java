package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class ConfirmLevelAction implements Action {
   private final InventoryItem reward;

   ConfirmLevelAction(Navigator navigator, InventoryItem reward) {
      this.reward = reward;
   }

   public final void run() {
      // Runs before the level changes, so it uses the old displayed level.
      DataManager.getInstance().updateCounter(7, AlriNoMidlet.player.level + 1, 1);
      // Stored level is one below the reward id: id 5 gives 4.
      AlriNoMidlet.player.level = ((BonusItem)this.reward).id - 1;
      DataManager.getInstance().saveCounter(7, ((BonusItem)this.reward).id, 1);
      ChatStore.getInstance().sendLevel(AlriNoMidlet.player.name, AlriNoMidlet.player.level + 1);
      AlriNoMidlet.player.enterPond(AlriNoMidlet.player.pondType, AlriNoMidlet.player.pondIndex, AlriNoMidlet.player.pondLevel);
      Game.closeDialog();
   }
}
