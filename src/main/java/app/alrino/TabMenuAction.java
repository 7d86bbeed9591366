/*
 * Opens a popup menu for the chat panel's tabs: a close-tab entry appears only when more than one
 * tab exists, and a close-panel entry always follows.
 */
package app.alrino;

import app.alrino.main.Game;

import java.util.Vector;

public final class TabMenuAction implements Action
{
    final ChatPanel panel;

    TabMenuAction(ChatPanel chatPanel)
    {
        panel = chatPanel;
    }

    public final void run()
    {
        Vector menu = new Vector();
        if (panel.tabs.size() > 1)
        {
            menu.addElement(new MenuItem("Đóng tab", new CloseTabAction(this)));
        }
        menu.addElement(new MenuItem("Đóng", new CloseAction(this)));
        Game.popupMenu.open(menu, 0);
    }
}
