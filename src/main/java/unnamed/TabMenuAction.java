/*
 * Builds the chat panel's menu and shows it through GameCanvas.popupMenu. A CloseTabAction entry
 * is added only when more than one tab is open, and a CloseChatAction entry is always added.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TabMenuAction
        implements Action {

    /**
     * The menu entries read this field to reach the panel.
     */
    final ChatPanel owner;

    TabMenuAction(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    public final void run() {
        Vector items = new Vector();
        if (this.owner.tabs.size() > 1) {
            items.addElement(new Command("Đóng tab", new CloseTabAction(this)));
        }
        items.addElement(new Command("Đóng", new CloseChatAction(this)));
        GameCanvas.popupMenu.show(items, 0);
    }
}
