package app.alrino;

import app.alrino.main.AlriNoMidlet;
import app.alrino.main.Game;

public final class ConfirmLevelAction implements Action {
   private final InventoryItem reward;

   ConfirmLevelAction(Navigator navigator, InventoryItem reward) {
      this.reward = reward;
   }

   public final void run() {
      // The avatar in use is not counted among the owned ones: the old one goes back to the
      // stock (its id is the avatar index + 1) before the index changes, the new one leaves it.
      DataManager.getInstance().addInventory(7, AlriNoMidlet.player.avatar + 1, 1);
      // Stored avatar index is one below the item id: id 5 gives 4.
      AlriNoMidlet.player.avatar = ((BonusItem)this.reward).id - 1;
      DataManager.getInstance().removeInventory(7, ((BonusItem)this.reward).id, 1);
      FoodManager.getInstance().sendAvatar(AlriNoMidlet.player.name, AlriNoMidlet.player.avatar + 1);
      AlriNoMidlet.player.reloadAvatar();
      Game.closeDialog();
   }
}
