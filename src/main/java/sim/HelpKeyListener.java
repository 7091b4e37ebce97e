/*
 * Keyboard handler on the help window frame: Escape stores the window's bounds and maximized flag
 * in the shared settings and hides it, while F5 reloads those settings and reapplies them to the
 * window.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

final class HelpKeyListener extends KeyAdapter 
{
    private HelpWindow owner;
    
    HelpKeyListener(final HelpWindow owner)
    {
        super();
        this.owner = owner;
    }
	
    @Override
    public final void keyPressed(KeyEvent e) 
    {
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Bounds are saved only when not maximized, so the remembered normal size and position
            // survive a maximized session.
            if (owner.getExtendedState() != JFrame.MAXIMIZED_BOTH) 
            {
                //Сохранить положение и размер окна
                MainWindow.settings.setInt("help.x", owner.getX());
                MainWindow.settings.setInt("help.y", owner.getY());
                MainWindow.settings.setInt("help.width", owner.getSize().width);
                MainWindow.settings.setInt("help.height", owner.getSize().height);
            }
            // The maximized flag is written on every Escape, and the window is then only hidden,
            // so its page history is kept for a later showPage.
            MainWindow.settings.setBoolean("help.fullScreen", owner.getExtendedState() == JFrame.MAXIMIZED_BOTH);

            //Просто скрыть окно
            owner.setVisible(false); 
            e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_F5)
        {
            //Перезагрузить настройки отображения и применить их к окну
            owner.applyWindowState(true);
            e.consume();
            return;
        }
        // Every other key is consumed here too, not just Escape and F5.
        e.consume();
    }
    
    @Override
    public final void keyReleased(KeyEvent e) 
    {
		return;
    }
}
