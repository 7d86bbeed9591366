/*
 * Shows the ranking tied to tab 0. A cached fishRanking is displayed directly; otherwise the list
 * closes, a loading dialog appears and group 0 is requested.
 */
package unnamed;

import app.alrino.GameScreen;

public final class RankThreeAction implements Action {
   private RankMenu parent;

   RankThreeAction(RankMenu parent) {
      this.parent = parent;
   }

   public final void run() {
      // Choosing the active tab 0 again is ignored.
      if(this.parent.owner.tabIndex != 0) {
         if(FriendData.getInstance().fishRanking == null) {
            ItemListScreen.getInstance().close();
            GameScreen.showLoading("Xin chờ");
            // The cached branch never sets tabIndex; only this request branch does.
            this.parent.owner.tabIndex = 0;
            ChatStore.getInstance().requestGroup(this.parent.owner.tabIndex);
         } else {
            this.parent.owner.showGroupList(FriendData.getInstance().fishRanking);
         }
      }

   }
}
