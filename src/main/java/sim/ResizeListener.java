/*
 * Rebuilds the owning label's HTML whenever the label changes size, by queuing a relayout task on
 * the event thread.
 */
package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

final class ResizeListener extends ComponentAdapter {

	final DualColumnLabel owner;
	
	ResizeListener(DualColumnLabel owner) {
        this.owner = owner;
	}
	
	@Override
	public final void componentResized(ComponentEvent arg0) {
		SwingUtilities.invokeLater(new RelayoutTask(this));
	}
}
