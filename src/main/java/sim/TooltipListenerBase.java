package sim;

import java.awt.event.MouseAdapter;

/**
 * Common base of the tooltip listeners, so TooltipManager can find and remove them.
 */
abstract class TooltipListenerBase extends MouseAdapter {
}
