/*
 * Accepts the current tab's pending request: sends a positive answer for its thread, closes the
 * dialog, then clears and removes the tab. When it was the first tab, the panel also goes back.
 * Without a current tab, nothing happens.
 */
package app.alrino;

import app.alrino.main.Game;

public final class ClearHistoryYesAction implements Action
{
    private ChatPanel panel;

    ClearHistoryYesAction(ChatPanel chatPanel)
    {
        this.panel = chatPanel;
    }

    public final void run()
    {
    	ChatLog chatLog;
        if ((chatLog = panel.getTab(panel.currentIndex)) == null)
        {
            return;
        }
        FoodManager.getInstance().respondRequest(chatLog.threadId, true);
        Game.closeDialog();
        if (panel.currentIndex == 0)
        {
            if ((chatLog = panel.getTab(panel.currentIndex)) != null)
            {
                chatLog.lines.removeAllElements();
                panel.removeTab(chatLog);
            }
            panel.back();
        } else
        {
            if ((chatLog = panel.getTab(panel.currentIndex)) != null)
            {
                chatLog.lines.removeAllElements();
                panel.removeTab(chatLog);
            }
        }
    }
}
