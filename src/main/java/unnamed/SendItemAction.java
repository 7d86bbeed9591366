/*
 * Acts on the warehouse's selected row. It refuses tab 3 and any row index outside the tab's list.
 * Otherwise it leaves the warehouse, copies the row's id, name and type into the player state, and
 * applies them as the avatar.
 */
package unnamed;

import main.GameCanvas;

public final class SendItemAction implements Action {
    private WarehouseMenuAction menu;
    SendItemAction(WarehouseMenuAction m) { menu = m; }
    public void execute() {
        if (menu.screen.selectedTab == 3) {
            GameCanvas.showNotice("Động vật không thể gửi tặng");
            return;
        }
        if (menu.screen.selectedIndex < 0
                || menu.screen.selectedIndex >= menu.screen.itemLists[menu.screen.selectedTab].size()) {
            GameCanvas.showNotice("Không có vật phẩm để tặng");
            return;
        }
        menu.screen.exitScreen();
        Avatar av = (Avatar) menu.screen.itemLists[menu.screen.selectedTab].elementAt(menu.screen.selectedIndex);
        PlayerState.getInstance().avatarId = av.id;
        PlayerState.getInstance().avatarName = av.name;
        PlayerState.getInstance().avatarType = av.type;
        PlayerState.getInstance().applyAvatar();
    }
}
