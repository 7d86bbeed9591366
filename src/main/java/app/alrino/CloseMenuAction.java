/*
 * Closes the shared item list. The table passed to the constructor is not kept.
 */
package app.alrino;

public final class CloseMenuAction implements Action {
   CloseMenuAction(Table table) {
   }

   public final void run() {
      ItemListScreen2.getInstance().close();
   }
}
