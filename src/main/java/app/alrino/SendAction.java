/*
 * Sends the chat panel's current draft; attached to tabs created by addMessage.
 */
package app.alrino;

public final class SendAction implements Action
{
    private ChatPanel panel;

    SendAction(ChatPanel chatPanel)
    {
        this.panel = chatPanel;
    }

    public final void run()
    {
        panel.sendMessage();
    }
}
