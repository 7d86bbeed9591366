package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

/**
 * "Menu" of the own info panel: edit the personal info, change the avatar, or close the panel.
 */
public final class PlayerInfoMenuAction implements Action {
    final PlayerInfoScreen owner;

    PlayerInfoMenuAction(PlayerInfoScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Sửa thông tin", new EditProfileAction(this)));
        items.addElement(new MenuItem("Đổi Avatar", new ChangeAvatarAction(this)));
        items.addElement(new MenuItem("Đóng", new ProfileCloseAction(this.owner)));
        Game.popupMenu.open(items, 0);
    }
}
