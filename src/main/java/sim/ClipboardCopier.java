/*
 * Puts a string on the system clipboard as plain text, registering this object as owner; losing
 * ownership later is ignored.
 */
package sim;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

public final class ClipboardCopier implements ClipboardOwner {

	@Override
	public final void lostOwnership(Clipboard clipboard, Transferable transferable) {
	}

	public final void copyToClipboard(String s) {
		StringSelection stringSelection = new StringSelection(s);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Replaces whatever the clipboard held before.
		clipboard.setContents(stringSelection, this);
	}
	
}
