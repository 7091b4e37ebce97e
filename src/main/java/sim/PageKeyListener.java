/*
 * Keyboard handler on the help page view with the same Escape and F5 handling as the frame's
 * listener: save bounds and maximized flag then hide, or reload settings and reapply them.
 */
package sim;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

final class PageKeyListener extends KeyAdapter 
{
    private HelpWindow owner;
    
    PageKeyListener(final HelpWindow owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void keyPressed(KeyEvent e) 
    {
        // Only these two keys are consumed; any other key stays unconsumed and goes on to the
        // editor pane's own handling.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Bounds are stored only outside the maximized state, keeping the last normal size for
            // the next restore.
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
            e.consume();
        }
        else 
        if (e.getKeyCode() == KeyEvent.VK_F5)
        {
            //Перезагрузить конфигурацию отображения
            owner.applyWindowState(true);
            e.consume();
        }
    }
}
