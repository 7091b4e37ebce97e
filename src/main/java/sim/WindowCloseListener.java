/*
 * Handles the help window's close button: the window does nothing on close by itself, so this
 * saves its bounds and maximized flag to settings and then hides it.
 */
package sim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

final class WindowCloseListener extends WindowAdapter
{
	private HelpWindow owner;
	
	WindowCloseListener(final HelpWindow owner)
    {
        super();
        this.owner = owner;
        
    }   
    
    @Override
    public final void windowClosing(WindowEvent e)
    {
        // Maximized bounds are not saved, so the last normal size and position are kept.
        if (owner.getExtendedState() != JFrame.MAXIMIZED_BOTH) 
        {
            //Сохранить положение и размер окна
            MainWindow.settings.setInt("help.x", owner.getX());
            MainWindow.settings.setInt("help.y", owner.getY());
            MainWindow.settings.setInt("help.width", owner.getSize().width);
            MainWindow.settings.setInt("help.height", owner.getSize().height);
        }
        MainWindow.settings.setBoolean("help.fullScreen", owner.getExtendedState() == JFrame.MAXIMIZED_BOTH);

        //Просто скрыть окно
        owner.setVisible(false); 
        return;
    }
}
