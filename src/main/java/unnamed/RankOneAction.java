/*
 * Shows the ranking tied to tab 1. If titleRanking is cached it is displayed and tabIndex is left
 * unchanged; otherwise the list closes, a loading dialog appears and group 1 is requested.
 */
package unnamed;

import app.alrino.GameScreen;

public final class RankOneAction implements Action {
   private RankMenu parent;

   RankOneAction(RankMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      // Choosing the tab that is already active does nothing.
      if(this.parent.owner.tabIndex != 1) {
         if(FriendData.getInstance().titleRanking == null) {
            ItemListScreen.getInstance().close();
            GameScreen.showLoading("Xin chờ");
            // tabIndex is set before requestGroup, which receives that same value.
            this.parent.owner.tabIndex = 1;
            ChatStore.getInstance().requestGroup(this.parent.owner.tabIndex);
         } else {
            this.parent.owner.showGroupList(FriendData.getInstance().titleRanking);
         }
      }

   }
}
