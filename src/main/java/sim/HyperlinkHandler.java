package sim;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Reacts only to clicked links. Hover enter and exit events are ignored.
 */
final class HyperlinkHandler implements HyperlinkListener
{
	private HelpWindow owner;
	HyperlinkHandler(final HelpWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public final void hyperlinkUpdate(final HyperlinkEvent hle)
	{
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			owner.forwardButton.setEnabled(false);
			// The index is advanced first, so navigate trims forward entries from the slot the new
			// page takes.
			owner.historyIndex++;
			owner.navigate(hle.getURL(), true);
		}
	}
}
