package app.widgets;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import sim.UiHelper;

/**
 * A link-like label that runs its {@link #doWork()} when clicked.
 */
public abstract class BackgroundTask extends JLabel {
	/**
	 * <code>true</code> while a click runs the work.
	 */
	boolean started = false;

	/**
	 * Constructs a task that runs on every click.
	 */
	public BackgroundTask(String text) {
		this(text, false, false);
	}

	/**
	 * Constructs a task.
	 * 
	 * @param waitForStart
	 *            if <code>true</code>, clicks do nothing until <code>start(true)</code>
	 * @param unused
	 *            ignored
	 */
	public BackgroundTask(String text, boolean waitForStart, boolean unused) {
		super(text);
		setFont(UiHelper.fontNormal);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0, 0, 0, 0)));
		addMouseListener(new BackgroundTaskMouseListener(this));
		start(!waitForStart);
	}

	/**
	 * Arms or disarms the click action.
	 */
	public void start(boolean start) {
		started = start;
		setCursor(Cursor.getPredefinedCursor(start ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The work run on a click.
	 */
	public abstract void doWork();
}
