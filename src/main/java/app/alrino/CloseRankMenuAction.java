/*
 * Resetting the list type to -1 lets any later ranking choice pass its listType check; then closes
 * the item list.
 */
package app.alrino;

public final class CloseRankMenuAction implements Action {
   CloseRankMenuAction(RankMenuAction owner) {
   }

   public final void run() {
      if(Navigator.getInstance().listType != -1) {
         Navigator.getInstance().listType = -1;
      }

      ItemListScreen2.getInstance().close();
   }
}
