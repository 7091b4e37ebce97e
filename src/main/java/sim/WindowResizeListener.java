/*
 * Keeps the help window's saved bounds and maximized flag current on each resize, without waiting
 * for Escape or close.
 */
package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

final class WindowResizeListener extends ComponentAdapter
{
	private HelpWindow owner;
	
	WindowResizeListener(final HelpWindow owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent e) 
    {
        // Only size changes reach this class; a move alone is stored at the next resize, Escape or
        // close, and while maximized only the flag is updated.
        if (owner.getExtendedState() != JFrame.MAXIMIZED_BOTH) 
        {
            //Сохранить положение и размер окна
            MainWindow.settings.setInt("help.x", owner.getX());
            MainWindow.settings.setInt("help.y", owner.getY());
            MainWindow.settings.setInt("help.width", owner.getWidth());
            MainWindow.settings.setInt("help.height", owner.getHeight());
        }
        MainWindow.settings.setBoolean("help.fullScreen", owner.getExtendedState() == JFrame.MAXIMIZED_BOTH);
    }

}
