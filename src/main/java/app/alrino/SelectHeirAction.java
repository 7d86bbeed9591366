/*
 * Shows the type 0 ranking from cached level data. When nothing is cached it closes the list,
 * shows a wait message and requests it. Choosing the type already shown does nothing.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SelectHeirAction implements Action {
   private RankMenuAction owner;

   SelectHeirAction(RankMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if(this.owner.owner.listType != 0) {
         if(DataManager.getInstance().levelRanking == null) {
            ItemListScreen2.getInstance().close();
            Game.showWait("Xin chờ");
            this.owner.owner.listType = 0;
            FoodManager.getInstance().requestList(this.owner.owner.listType);
            return;
         }

         this.owner.owner.showRanking(DataManager.getInstance().levelRanking);
      }

   }
}
