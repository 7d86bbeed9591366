/*
 * Sends a negative answer for the current tab to ChatLog, closes the dialog, and then clears and
 * removes that tab. It does nothing when there are no tabs.
 */
package unnamed;

import main.GameCanvas;

public final class ConfirmNoAction
        implements Action {

    private ChatPanel owner;

    ConfirmNoAction(ChatPanel chatPanel) {
        this.owner = chatPanel;
    }

    public final void run() {
        ChatTab tab;
        if ((tab = this.owner.getTab(this.owner.current)) == null) {
            return;
        }
        ChatLog.getInstance().sendAnswer(tab.id, false);
        GameCanvas.closeDialog();
        // When the answered tab sat at index 0, the panel is also left through goBack. Otherwise
        // it stays open on the neighbouring tab chosen by the clamp in removeTab.
        if (this.owner.current == 0) {
            ChatTab tab2;
            if ((tab2 = this.owner.getTab(this.owner.current)) != null) {
                tab2.lines.removeAllElements();
                this.owner.removeTab(tab2);
            }
            this.owner.goBack();
            return;
        }
        ChatTab tab2;
        if ((tab2 = this.owner.getTab(this.owner.current)) != null) {
            tab2.lines.removeAllElements();
            this.owner.removeTab(tab2);
        }
    }
}
