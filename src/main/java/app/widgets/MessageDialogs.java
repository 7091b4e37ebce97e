package app.widgets;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import sim.MainWindow;
import sim.ResourceLoader;
import sim.UiHelper;

/**
 * Provides static methods for displaying various types of message dialogs. A
 * dialog without a showing parent component is centered on the screen.
 */
public final class MessageDialogs {
	/**
	 * Loaded once at class init. showMessage plays it only when it is not null.
	 */
	static AudioClip errorSound = null;

	static {
		errorSound = ResourceLoader.loadSound("error.wav");
	}

	/**
	 * The result of a call to {@link MessageDialogs#showInput
	 * MessageDialogs.showInput} will be held in this variable.
	 */
	static String resultText;

	/**
	 * The component on which user input is to be done. Changes depending on the
	 * mode.
	 */
	static JComponent inputComponent;

	/**
	 * The result of a call to {@link MessageDialogs#showConfirm(Component,
	 * String, int, ImageIcon, Integer) showConfirm} will be held in this
	 * variable.
	 */
	static int resultCode;

	/**
	 * The main parent frame.
	 */
	public static Window rootFrame() {
		// Returns JOptionPane's shared root frame.
		return JOptionPane.getRootFrame();
	}

	/**
	 * Shows a dialog giving a choice between two options. The first option is
	 * selected initially.
	 * 
	 * @param parent
	 *            ignored
	 * @param msg
	 *            the message text
	 * @param initialText
	 *            text for the first radio button
	 * @param secondaryText
	 *            text for the second radio button
	 * @param dialogWidth
	 *            ignored
	 * @param messageType
	 *            ignored
	 * @param customIcon
	 *            ignored
	 * @param initialSelection
	 *            ignored
	 * 
	 * @return the choice recorded when OK is pressed, or <code>null</code>
	 */
	public static String showSelect(Component parent, String msg,
			String initialText, String secondaryText, int dialogWidth,
			int messageType, ImageIcon customIcon, Integer initialSelection) {
		// The choice dialog always uses the type 2 color and icon.
		Color color = colorFor(2);

		ImageIcon icon = iconFor(2);

		// Reset first so a result from an earlier dialog never carries into this one. The static
		// result fields assume one dialog at a time.
		resultText = null;

		BasePanel choicePanel = new BasePanel(false, new GridLayout(2, 1));

		// Two radio rows of 22 pixels each.
		choicePanel.setPreferredSize(new Dimension(200, 44));

		JRadioButton radio1 = new JRadioButton(initialText);
		JRadioButton radio2 = new JRadioButton(secondaryText);

		ButtonGroup group = new ButtonGroup();

		group.add(radio1);
		group.add(radio2);

		radio1.setOpaque(false);
		radio2.setOpaque(false);

		radio1.setFocusable(false);
		radio2.setFocusable(false);

		// The first option starts selected, so one option is always chosen.
		radio1.setSelected(true);

		choicePanel.add(radio1);
		choicePanel.add(radio2);

		GradientButton okButton = createButton(MainWindow.translate("OK"));
		okButton.setFocusable(true);

		BasePanel buttonPanel = new BasePanel(false, new FlowLayout(
				FlowLayout.CENTER));

		buttonPanel.add(okButton);

		TitledPopup dialog = new TitledPopup(null, true, true, Color.WHITE,
				color, color, icon, choicePanel, buttonPanel);

		dialog.setClosable(false);
		dialog.setMaximizable(false);
		dialog.setIconifiable(false);

		dialog.addFocusableComponent(radio1);
		dialog.addFocusableComponent(radio2);
		dialog.addFocusableComponent(okButton);

		okButton.addActionListener(new ChoiceOkListener(radio1, dialog));

		okButton.addKeyListener(new ChoiceKeyListener(dialog));

		dialog.updateTitle(msg, null);
		// centerOn reads the dialog's current size, so anything that changes the size must happen
		// before this call.
		centerOn(null, dialog);
		dialog.setVisible(true);

		// The result is read right after setVisible, so this only works if setVisible blocks until
		// the dialog closes.
		return resultText;
	}

	/**
	 * A generic input dialog.
	 * 
	 * @param parent
	 *            ignored
	 * @param msg
	 *            the message text
	 * @param dialogWidth
	 *            ignored
	 * @param icon
	 *            <code>ImageIcon</code> object
	 * @param maxWidth
	 *            ignored
	 * @param choices
	 *            array of choices; renders a text field if <code>null</code>,
	 *            a list for 21 or more choices, otherwise a combo box
	 * @param initialText
	 *            initial text or initially selected choice
	 * @param color
	 *            <code>Color</code> object
	 * 
	 * @return the input text or <code>null</code> if not entered
	 */
	public static String showInput(Component parent, String msg, int dialogWidth,
			ImageIcon icon, Integer maxWidth, String[] choices,
			String initialText, Color color) {
		// A null color or icon falls back to the type 0 look.
		if (color == null)
			color = colorFor(0);

		if (icon == null)
			icon = iconFor(0);

		BasePanel panel = new BasePanel(false, new BorderLayout());
		// 21 pixels tall, room for one text field or combo box row.
		panel.setPreferredSize(new Dimension(200, 21));

		if (choices == null) {
			inputComponent = new StyledTextField(initialText);
			panel.add(inputComponent);
		} else if (choices.length >= 21) {
			// The preferred size is cleared so the scroll pane can size itself.
			panel.setPreferredSize(null);

			inputComponent = new JList<String>(choices);

			((JList) inputComponent)
					.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// The list scrolls to the initial value. A value not in the list leaves nothing
			// selected.
			if (initialText != null) {
				((JList) inputComponent).setSelectedValue(initialText, true);
			}

			JScrollPane scroller = new JScrollPane(inputComponent);

			scroller.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
					UiHelper.colorDarkGray));

			panel.add(scroller);
		} else {
			inputComponent = new JComboBox<String>(choices);

			// In a non-editable combo box, a value not in the list leaves the first item selected.
			if (initialText != null) {
				((JComboBox) inputComponent).setSelectedItem(initialText);
			}

			// With 13 to 20 choices the popup shows up to 12 rows. With 12 or fewer it keeps the
			// JComboBox default of 8.
			if (choices.length > 12) {
				((JComboBox) inputComponent).setMaximumRowCount(12);
			}

			panel.add(inputComponent);
		}

		GradientButton yesButton = createButton(MainWindow.translate("YES"));
		GradientButton cancelButton = createButton(MainWindow
				.translate("CANCEL"));

		BasePanel buttonPanel = new BasePanel(false, new FlowLayout(
				FlowLayout.CENTER));

		buttonPanel.add(yesButton);
		buttonPanel.add(cancelButton);

		TitledPopup dialog = new TitledPopup(null, true, true, Color.WHITE,
				color, color, icon, panel, buttonPanel);

		dialog.setClosable(false);
		dialog.setMaximizable(false);
		dialog.setIconifiable(false);

		dialog.addFocusableComponent(yesButton);
		dialog.addFocusableComponent(cancelButton);

		// Must be focusable so typed keys reach InputKeyListener.
		inputComponent.setFocusable(true);
		yesButton.setFocusable(true);
		cancelButton.setFocusable(true);

		resultText = null;

		yesButton.addActionListener(new InputYesListener(choices, dialog));

		cancelButton.addActionListener(new InputCancelListener(dialog));

		inputComponent.addKeyListener(new InputKeyListener(yesButton));

		// The cast only holds when there are no choices, which means a text field. Selecting all
		// lets typing replace the initial text.
		if (choices == null) {
			((JTextField) inputComponent).selectAll();
		}

		dialog.updateTitle(msg, null);
		centerOn(null, dialog);
		dialog.setVisible(true);

		return resultText;
	}

	/**
	 * Displays a dialog with YES/NO buttons.
	 * 
	 * @param parent
	 *            the parent window
	 * @param msg
	 *            the message text
	 * @param type
	 *            the dialog type
	 * @param icon
	 *            ignored, the icon follows the dialog type
	 * @param maxWidth
	 *            passed on to the dialog together with the message
	 * 
	 * @return the chosen option, <code>JOptionPane.CANCEL_OPTION</code> if
	 *         none was chosen
	 */
	public static int showConfirm(Component parent, String msg, int type,
			ImageIcon icon, Integer maxWidth) {
		Color color = colorFor(type);
		ImageIcon defaultIcon = iconFor(type);

		GradientButton yesButton = createButton(MainWindow.translate("YES"));
		GradientButton noButton = createButton(MainWindow.translate("NO"));

		BasePanel buttonPanel = new BasePanel(false, new FlowLayout(
				FlowLayout.CENTER));

		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);

		// parent must be a Window or null, or this cast throws ClassCastException.
		TitledPopup dialog = new TitledPopup((Window) parent, true, true,
				Color.WHITE, color, color, defaultIcon, null, buttonPanel);

		dialog.setClosable(false);
		dialog.setMaximizable(false);
		dialog.setIconifiable(false);

		dialog.addFocusableComponent(yesButton);
		dialog.addFocusableComponent(noButton);

		yesButton.setFocusable(true);
		noButton.setFocusable(true);

		// Defaults to CANCEL_OPTION so closing without YES or NO returns cancel.
		resultCode = JOptionPane.CANCEL_OPTION;

		yesButton.addActionListener(new ConfirmYesListener(dialog));

		noButton.addActionListener(new ConfirmNoListener(dialog));

		// One listener is shared by both buttons.
		ConfirmKeyListener buttonKeyListener = new ConfirmKeyListener(
				yesButton, noButton, dialog);

		yesButton.addKeyListener(buttonKeyListener);
		noButton.addKeyListener(buttonKeyListener);

		dialog.updateTitle(msg, maxWidth);
		centerOn(parent, dialog);
		dialog.setVisible(true);

		return resultCode;
	}

	/**
	 * Shows a message dialog with an OK button. An error message (type 1) also
	 * plays the error sound.
	 */
	public static void showMessage(Component parent, String msg,
			Integer messageType) {
		Color color = null;
		GradientButton okButton = null;
		ImageIcon icon = null;
		BasePanel buttonPanel = null;
		TitledPopup dialog;
		Integer type = messageType;

		// The icon is looked up before type is defaulted. A null type therefore gets no icon but
		// the type 0 color.
		if (type != null) {
			icon = iconFor(type);
		}

		if (type == null)
			type = 0;

		color = colorFor(type);

		okButton = createButton(MainWindow.translate("OK"));
		okButton.setFocusable(true);

		buttonPanel = new BasePanel(false, new FlowLayout(FlowLayout.CENTER));

		buttonPanel.add(okButton);

		// parent must be a Window or null, or this cast throws ClassCastException.
		dialog = new TitledPopup((Window) parent, true, true, Color.WHITE, color,
				color, icon, null, buttonPanel);

		dialog.setClosable(false);

		dialog.setMaximizable(false);
		dialog.setIconifiable(false);

		dialog.addFocusableComponent(okButton);

		okButton.addActionListener(new MessageOkListener(dialog));

		okButton.addKeyListener(new MessageKeyListener(dialog));

		dialog.updateTitle(msg, null);
		centerOn(parent, dialog);

		// The sound is queued on the event thread rather than played inline, and only for type 1.
		if (type.intValue() == 1 && errorSound != null) {
			EventQueue.invokeLater(new ErrorSoundPlayer());
		}

		dialog.setVisible(true);
	}

	/**
	 * Centers over comp when it is showing, with the position passed through UiHelper's clamps.
	 * Otherwise centers on the screen without clamping. For example, a 1920-wide screen and a
	 * 400-wide dialog give x = 760. A dialog wider than the screen gets a negative x.
	 */
	private static void centerOn(Component comp, Component dialog) {
		int xMiddle;
		int yMiddle;

		if (comp != null && comp.isShowing()) {
			xMiddle = comp.getLocationOnScreen().x + comp.getWidth() / 2
					- dialog.getSize().width / 2;
			yMiddle = comp.getLocationOnScreen().y + comp.getHeight() / 2
					- dialog.getSize().height / 2;

			dialog.setLocation(UiHelper.clampX(xMiddle, dialog.getWidth()),
					UiHelper.clampY(yMiddle, dialog.getHeight()));
			return;
		}

		xMiddle = (Toolkit.getDefaultToolkit().getScreenSize().width - dialog
				.getWidth()) / 2;
		yMiddle = (Toolkit.getDefaultToolkit().getScreenSize().height - dialog
				.getHeight()) / 2;

		dialog.setLocation(xMiddle, yMiddle);
	}

	private static GradientButton createButton(String text) {
		GradientButton button = new GradientButton(text);
		button.setFont(UiHelper.fontBoldSmall);
		// Every dialog button is a fixed 90x25.
		button.setPreferredSize(new Dimension(90, 25));
		return button;
	}

	/**
	 * Type codes: 0 info, 1 error, 2 question, 3 complete, 4 warning. Any other value keeps the
	 * info icon.
	 */
	private static ImageIcon iconFor(int type) {
		String icon = "jop/info.png";

		switch (type) {
		case 0:
			icon = "jop/info.png";
			break;

		case 1:
			icon = "jop/error.png";
			break;

		case 2:
			icon = "jop/question.png";
			break;

		case 3:
			icon = "jop/complete.png";
			break;

		case 4:
			icon = "jop/warning.png";
			break;
		}

		return ResourceLoader.loadImageIcon(icon);
	}

	private static Color colorFor(int type) {
		switch (type) {
		case 0:
			return UiHelper.colorInfo;

		case 1:
			return UiHelper.colorError;

		case 2:
			return UiHelper.colorQuestion;

		case 3:
			return UiHelper.colorComplete;

		case 4:
			return UiHelper.colorWarning;

		// Unknown types use the type 0 color.
		default:
			return UiHelper.colorInfo;
		}
	}
}
