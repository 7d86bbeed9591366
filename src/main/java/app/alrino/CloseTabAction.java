/*
 * Removes the chat panel's current tab through removeTab, which also re-clamps the index and soft
 * keys.
 */
package app.alrino;

public final class CloseTabAction implements Action
{
    private TabMenuAction menuAction;

    CloseTabAction(TabMenuAction tabmenuaction)
    {
        this.menuAction = tabmenuaction;
    }

    public final void run()
    {
        menuAction.panel.removeTab(menuAction.panel.getTab(menuAction.panel.currentIndex));
    }
}
