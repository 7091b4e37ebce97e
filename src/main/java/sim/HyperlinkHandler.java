package sim;

import java.awt.Desktop;
import java.awt.Window;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Reacts only to clicked links. Hover enter and exit events are ignored. In the help window a link
 * is followed there; in any other window (the license) it is opened in the browser.
 */
final class HyperlinkHandler implements HyperlinkListener
{
	private Window owner;
	HyperlinkHandler(final Window owner)
	{
		this.owner = owner;
	}
	@Override
	public final void hyperlinkUpdate(final HyperlinkEvent hle)
	{
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED && !(owner instanceof HelpWindow))
		{
			try
			{
				Desktop.getDesktop().browse(hle.getURL().toURI());
			}
			catch (Exception e)
			{
				MainWindow.logException(e);
			}
		}
		else if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			HelpWindow owner = (HelpWindow)this.owner;
			owner.forwardButton.setEnabled(false);
			// The index is advanced first, so navigate trims forward entries from the slot the new
			// page takes.
			owner.historyIndex++;
			owner.navigate(hle.getURL(), true);
		}
	}
}
