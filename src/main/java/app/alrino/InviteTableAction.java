/*
 * Invite command of the list that Table.showInviteMenu opens. It sends a table invite to the
 * selected candidate's id and confirms with that candidate's name. The list stays open.
 */
package app.alrino;

import app.alrino.main.Game;

public final class InviteTableAction implements Action {
   private Table table;

   InviteTableAction(Table table) {
      this.table = table;
   }

   public final void run() {
      // An item must be selected in ItemListScreen2, because both its id and its name are read.
      FoodManager.getInstance().sendInvite(this.table.tableId, this.table.tableSlot, ItemListScreen2.getInstance().getSelectedItem().id);
      Game.showMessage((new StringBuffer("Đã gửi lời mời tham gia bàn chơi tới ")).append(ItemListScreen2.getInstance().getSelectedItem().name).toString());
   }
}
