/*
 * Window adapter that reacts to no events; its constructor ignores the window passed in.
 */
package sim;

import java.awt.event.WindowAdapter;

final class NoOpWindowAdapter extends WindowAdapter {
    NoOpWindowAdapter(MainWindow window) {
    }
}
