package app.alrino;

public final class SendAction2 implements Action
{
    private ChatPanel panel;

    SendAction2(ChatPanel chatPanel)
    {
        this.panel = chatPanel;
    }

    /**
     * Sends the current tab's draft; attached to tabs created by addFriendRequest.
     */
    public final void run()
    {
        panel.sendMessage();
    }
}
