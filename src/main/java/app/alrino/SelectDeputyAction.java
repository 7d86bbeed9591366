/*
 * Shows the type 2 ranking from cached wealth data. When nothing is cached it closes the list,
 * shows a wait message and requests it. Choosing the type already shown does nothing.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SelectDeputyAction implements Action {
   private RankMenuAction owner;

   SelectDeputyAction(RankMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if(this.owner.owner.listType != 2) {
         if(DataManager.getInstance().wealthRanking == null) {
            ItemListScreen2.getInstance().close();
            Game.showWait("Xin chờ");
            this.owner.owner.listType = 2;
            FoodManager.getInstance().requestList(this.owner.owner.listType);
            return;
         }

         this.owner.owner.showRanking(DataManager.getInstance().wealthRanking);
      }

   }
}
