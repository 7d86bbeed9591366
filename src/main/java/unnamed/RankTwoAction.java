/*
 * Shows the ranking tied to tab 2. A cached richRanking is displayed directly; otherwise the list
 * closes, a loading dialog appears and group 2 is requested.
 */
package unnamed;

import app.alrino.GameScreen;

public final class RankTwoAction implements Action {
   private RankMenu parent;

   RankTwoAction(RankMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      // Choosing the active tab 2 again is ignored.
      if(this.parent.owner.tabIndex != 2) {
         if(FriendData.getInstance().richRanking == null) {
            ItemListScreen.getInstance().close();
            GameScreen.showLoading("Xin chờ");
            // The tab is recorded before requestGroup is sent with it.
            this.parent.owner.tabIndex = 2;
            ChatStore.getInstance().requestGroup(this.parent.owner.tabIndex);
         } else {
            this.parent.owner.showGroupList(FriendData.getInstance().richRanking);
         }
      }

   }
}
