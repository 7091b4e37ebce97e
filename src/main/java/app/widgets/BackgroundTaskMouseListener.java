/*
 * Drives a BackgroundTask's link look from mouse events, reading its started flag: hover
 * underlines and a left click runs doWork, both only while started.
 */
package app.widgets;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

final class BackgroundTaskMouseListener extends MouseAdapter {
	private final BackgroundTask task;

	BackgroundTaskMouseListener(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Underlined like a link while the cursor is over a started task.
		if (task.started)
			task.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, task.getForeground()));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Reset whatever started is, to the transparent border the task was built with, so the
		// label keeps its height.
		task.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (task.started && SwingUtilities.isLeftMouseButton(e))
			task.doWork();
	}
}
