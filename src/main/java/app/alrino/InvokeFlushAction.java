/*
 * Starts moving on the object two parent links above the given fish menu.
 */
package app.alrino;

public final class InvokeFlushAction implements Action {
   private FishMenu menu;

   InvokeFlushAction(FishMenu menu) {
      this.menu = menu;
   }

   public final void run() {
      this.menu.parent.parent.startMoving();
   }
}
