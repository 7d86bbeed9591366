/*
 * Sends the chat panel's current draft; attached to tabs created by selectTab.
 */
package app.alrino;

public final class SendAction3 implements Action
{
    private ChatPanel panel;

    SendAction3(ChatPanel chatPanel)
    {
        this.panel = chatPanel;
    }

    public final void run()
    {
        panel.sendMessage();
    }
}
