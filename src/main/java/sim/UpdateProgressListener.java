/*
 * Timer callback for the about dialog. It does nothing while the update thread runs; once that
 * thread has stopped, it stops the timer and swaps the update label for the update button.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateProgressListener implements ActionListener {
    private AboutDialog owner;

    UpdateProgressListener(AboutDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.owner.updateThread.isRunning()) {
            return;
        }
        this.owner.timer.stop();
        this.owner.iconPanel.remove(this.owner.updateLabel);
        this.owner.iconPanel.add(this.owner.updateButton);
        this.owner.iconPanel.repaint();
        // validate lays out the panel again after the swap, so the button gets a size and
        // position.
        this.owner.iconPanel.validate();
    }
}
