/*
 * Shows the type 1 ranking from cached fame data. When nothing is cached it closes the list, shows
 * a wait message and requests it. Choosing the type already shown does nothing.
 */
package app.alrino;

import app.alrino.main.Game;

public final class SelectEmperorAction implements Action {
   private RankMenuAction owner;

   SelectEmperorAction(RankMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      if(this.owner.owner.listType != 1) {
         if(DataManager.getInstance().fameRanking == null) {
            ItemListScreen2.getInstance().close();
            Game.showWait("Xin chờ");
            this.owner.owner.listType = 1;
            FoodManager.getInstance().requestList(this.owner.owner.listType);
            return;
         }

         this.owner.owner.showRanking(DataManager.getInstance().fameRanking);
      }

   }
}
