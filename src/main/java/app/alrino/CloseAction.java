/*
 * Leaves the chat panel through its back method when the tab menu's close entry runs.
 */
package app.alrino;

public final class CloseAction implements Action
{
    private TabMenuAction menuAction;

    CloseAction(TabMenuAction tabmenuaction)
    {
        this.menuAction = tabmenuaction;
    }

    public final void run()
    {
        menuAction.panel.back();
    }
}
