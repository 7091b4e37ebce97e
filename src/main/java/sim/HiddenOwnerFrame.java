package sim;

import java.awt.Frame;

// Owner for the popup window when no parent window is available.
final class HiddenOwnerFrame extends Frame {
}
