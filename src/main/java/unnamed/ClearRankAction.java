/*
 * Closes the ranking list and sets the pond's tabIndex to -1, so no ranking entry is skipped as
 * the current tab.
 */
package unnamed;

public final class ClearRankAction implements Action {
   //关闭排行榜
   ClearRankAction(RankMenu menu) {
   }

   public final void run() {
      if(PondScreen.getInstance().tabIndex != -1)
         PondScreen.getInstance().tabIndex = -1;

      ItemListScreen.getInstance().close();
   }
}
