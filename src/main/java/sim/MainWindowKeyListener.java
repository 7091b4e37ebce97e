/*
 * Handles key presses and releases for the main typing window. Escape either hides the window,
 * when zagged is set and a system tray exists, or asks to exit. Keys without a character are
 * dispatched by key code to window commands or swallowed. Character keys go to addCharEvent unless
 * backspace handling or the finished-with-error state intercepts them. Press and release share the
 * window's shift and alt flags and its backspaceMode, inError and session state, and a release
 * clears the flags a press set.
 */
package sim;

import static sim.MainWindow.instance;
import static sim.MainWindow.keyboard;
import static sim.MainWindow.settings;
import static sim.MainWindow.translate;

import java.awt.Color;
import java.awt.SystemTray;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import app.widgets.MessageDialogs;

final class MainWindowKeyListener extends KeyAdapter {

	private MainWindow window;

	MainWindowKeyListener(MainWindow mainWindow) {
		window = mainWindow;
	}

	@Override
	public final void keyPressed(KeyEvent keyEvent) {
		int location = keyEvent.getKeyLocation();
		char keyChar = keyEvent.getKeyChar();
		int keyCode = keyEvent.getKeyCode();

		if (keyCode == KeyEvent.VK_ESCAPE) {
			if (settings.getBoolean("zagged")) {
				// Without tray support a message is shown instead, and the window stays visible.
				if (SystemTray.isSupported()) window.setVisible(false);
				else MessageDialogs.showMessage(instance, translate("tray_3"), 0);
			} else {
				window.confirmExit();
			}
			return;
		} else if (keyCode == KeyEvent.VK_DELETE) {
			keyEvent.consume();
			return;
		}
		// keys without a character (function, navigation and modifier keys)
		if (keyChar >= KeyEvent.CHAR_UNDEFINED) {
			// Every key without a character is marked on the on-screen keyboard before the
			// key-code dispatch, including keys that are then swallowed.
			keyboard.markSuccess(location, keyCode);
			if (keyCode == KeyEvent.VK_SHIFT) {
				// A shift press at any location other than left or right sets no flag but is still
				// consumed.
				if (location == KeyEvent.KEY_LOCATION_LEFT) {
					window.leftShiftPressed = true;
				} else if (location == KeyEvent.KEY_LOCATION_RIGHT) {
					window.rightShiftPressed = true;
				}
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_ALT) {
				// Any Alt location other than left, including the right Alt key, sets the general
				// altPressed flag.
				if (location == KeyEvent.KEY_LOCATION_LEFT) {
					window.leftAltPressed = true;
				} else {
					window.altPressed = true;
				}
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_CAPS_LOCK) {
				// Caps Lock returns without consuming the event, so it keeps its normal effect.
				return;
			} else if (keyCode == KeyEvent.VK_F1) {
				window.showHelp("index.html");
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F2) {
				window.playTypeSound();
				// Ctrl+F2 flips the dsplSecondTextArea setting and applies it; plain F2 opens the
				// options window.
				if (keyEvent.isControlDown()) {
					boolean newVal = !settings.getBoolean("dsplSecondTextArea");
					settings.setBoolean("dsplSecondTextArea", newVal);
					window.applySecondTextArea();
				} else {
					new OptionsWindow(instance);
				}
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F3) {
				window.playTypeSound();
				window.modeInfoPanel.doClick();
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F4) {
				// Alt+F4 resets the on-screen Alt keys before asking to exit; plain F4 opens the
				// statistics.
				if (keyEvent.isAltDown()) {
					keyboard.resetAltKeys();
					window.confirmExit();
				} else {
					window.playTypeSound();
					window.showStatistics();
				}
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F5) {
				window.recenterWindow(keyEvent);
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F6) {
				// F6, F8, F12, Page Up and Page Down, the arrow and editing keys and the lock keys
				// are consumed with no action.
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F7) {
				// The mode is stopped first and the timers are then started again.
				window.modeStopped(true);
				window.startTimers();
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F8) {
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F9) {
				window.toggleKeyboard(null);
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F10) {
				// Ctrl+F10 flips keybEarlySpace and refreshes the early-space display; plain F10
				// toggles keyboard help.
				if (keyEvent.isControlDown()) {
					boolean newSpaceFlag = !settings.getBoolean("keybEarlySpace");
					settings.setBoolean("keybEarlySpace", newSpaceFlag);
					window.updateEarlySpace();
					window.playTypeSound();
				} else {
					window.toggleKeyboardHelp(null);
				}
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F11) {
				window.toggleFullScreen();
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_F12) {
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_DOWN) {
				// Without Ctrl the event passes on unconsumed. The limit stops at 1500, or at 200
				// in mode 0; with charCount 200 in mode 0 this returns before setCharLimit.
				if (!keyEvent.isControlDown()) return;
				if (window.charCount == 1500
					|| (settings.getInt("mode").intValue() == 0 && window.charCount == 200)) {
					return;
				}
				window.setCharLimit(1, null);
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_UP) {
				if (!keyEvent.isControlDown()) return;
				// Ctrl+Up stops at a lower limit of 100.
				if (window.charCount == 100) return;
				window.setCharLimit(-1, null);
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_PAGE_DOWN) {
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_PAGE_UP) {
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_LEFT
						|| keyCode == KeyEvent.VK_RIGHT
						|| keyCode == KeyEvent.VK_INSERT
						|| keyCode == KeyEvent.VK_HOME
						|| keyCode == KeyEvent.VK_END) {
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_NUM_LOCK
						|| keyCode == KeyEvent.VK_SCROLL_LOCK
						|| keyCode == KeyEvent.VK_PAUSE) {
				keyEvent.consume();
				return;
			}
		} else {
			// Alt+Enter toggles full screen, as F11 does.
			if (keyEvent.isAltDown() && keyCode == KeyEvent.VK_ENTER) {
				keyboard.resetAltKeys();
				window.toggleFullScreen();
				keyEvent.consume();
				return;
			} else if (keyCode == KeyEvent.VK_BACK_SPACE && window.backspaceMode) {
				// backspace
				window.typedArea.setText(window.session.getTypedText());
				if (window.session.isCorrect()) {
					window.setHighlightPainter(window.okPainter);
					window.typedArea.setBackground(Color.WHITE);
					window.setErrorState(false);
				} else {
					window.setHighlightPainter(window.errorPainter);
				}
				window.scrollToCursor();
				// Percentage of the text done: progress 30 of length 120 gives 3000 / 120 = 25.
				window.progressBar.setValue(window.session.getProgress() * 100 / window.session.getLength());
				if (settings.getBoolean("keybVisible") && settings.getBoolean("keybHelp")) {
					// With the hint shown, the hint key for the next character is released, using
					// the Enter key when that character is a newline.
					if (window.nextChar == '\n') keyboard.releaseEnterKey();
					else keyboard.resetKeyFor(window.nextChar);
				}
				keyboard.markSuccess(location, keyCode);
				keyboard.resetShiftKeys();
				keyboard.resetRightAltKey();
				// Returns without consuming the event, unlike the other character paths.
				return;
			} else if (window.backspaceMode
					&& window.session.getPosition() == window.session.getLength()
					&& window.inError
					&& keyCode != KeyEvent.VK_BACK_SPACE) {
				// With the text finished in error and backspaceMode on, any key other than
				// backspace is swallowed and marked as an error.
				keyEvent.consume();
				keyboard.markError(location, keyCode);
				return;
			}
			// All other character keys become a typing event.
			window.addCharEvent(keyEvent);
			keyEvent.consume();
			return;
		}

	}

	@Override
	public final void keyReleased(KeyEvent keyEvent) {
		int location = keyEvent.getKeyLocation();
		int keyCode = keyEvent.getKeyCode();

		if (keyCode == KeyEvent.VK_SHIFT) {
			if (location == KeyEvent.KEY_LOCATION_LEFT) {
				window.leftShiftPressed = false;
			} else if (location == KeyEvent.KEY_LOCATION_RIGHT) {
				window.rightShiftPressed = false;
			}
			// If the modifiers show no shift still held, both flags are cleared, which also covers
			// a release whose location is neither left nor right.
			if (!keyEvent.isShiftDown()) {
				window.leftShiftPressed = false;
				window.rightShiftPressed = false;
			}
			keyboard.resetShiftKeys();
			// After shift, Ctrl or Alt is released, the input method is set back to the window's
			// locale.
			window.getInputContext().selectInputMethod(window.locale);
			keyEvent.consume();
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			window.getInputContext().selectInputMethod(window.locale);
		} else if (keyCode == KeyEvent.VK_ALT) {
			if (location == KeyEvent.KEY_LOCATION_LEFT) {
				window.leftAltPressed = false;
			} else {
				window.altPressed = false;
			}
			window.getInputContext().selectInputMethod(window.locale);
			keyEvent.consume();
		}

		// Every release, whatever the key, resets that key on the on-screen keyboard and refreshes
		// the hint and early-space display.
		keyboard.resetKey(location, keyCode);
		window.updateKeyboardHint();
		window.updateEarlySpace();

		// Same finished-with-error test as on key press, so releases are also swallowed in that
		// state.
		if (window.backspaceMode && window.session.getPosition() == window.session.getLength() && window.inError) {
			keyEvent.consume();
		}

	}

}
