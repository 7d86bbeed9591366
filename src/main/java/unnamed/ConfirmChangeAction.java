/*
 * Switches the player's avatar to the target entry. It moves one owned count in category 7 from
 * the old id to the new one, stores the zero-based index, notifies ChatStore, then reloads the
 * sprite at its current position and frame.
 */
package unnamed;

import main.FishWorldMidlet;
import app.alrino.GameScreen;

public final class ConfirmChangeAction implements Action {
   private final ItemEntry target;

   ConfirmChangeAction(PondScreen screen, ItemEntry target) {
      this.target = target;
   }

   public final void run() {
      // avatarIndex is zero-based while ids are one-based, so index 2 removes the count for id 3.
      FriendData.getInstance().removeCount(7, FishWorldMidlet.player.avatarIndex + 1, 1);
      FishWorldMidlet.player.avatarIndex = ((Avatar)this.target).id - 1;
      FriendData.getInstance().addCount(7, ((Avatar)this.target).id, 1);
      ChatStore.getInstance().updateLevel(FishWorldMidlet.player.name, FishWorldMidlet.player.avatarIndex + 1);
      FishWorldMidlet.player.reloadAvatar(FishWorldMidlet.player.avatarX, FishWorldMidlet.player.avatarY, FishWorldMidlet.player.avatarFrame);
      GameScreen.closeDialog();
   }
}
