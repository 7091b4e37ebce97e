/*
 * An undecorated Swing dialog whose body is a RoundedShadowPanel, optionally with a close button
 * in a strip on its east side. Closing, hovering and dragging are handled by separate listener
 * classes that read and write this dialog's package-private fields: dragX and dragY are set on
 * press and read on drag, while the allow flags, disposeOnClose and withCloseButton decide what
 * each close path does. Content added through addContent or addContentWithConstraints also
 * receives the drag listeners and, on translucent windows, has double buffering turned off.
 */
package sim;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;

import app.widgets.BasePanel;
import app.widgets.CloseButton;

public class FloatingDialog extends JDialog {
    private boolean translucent;
    /**
     * Built in the constructor; the setSize and setPreferredSize overrides keep it the same size
     * as the dialog.
     */
    RoundedShadowPanel contentPanel;
    CloseButton closeButton;
    boolean disposeOnClose;
    /**
     * Offset of the press point from the dialog's corner, written on press and subtracted from the
     * cursor's screen position on drag.
     */
    int dragX;
    int dragY;
    boolean withCloseButton = true;
    /**
     * Spacing around the close button; it is used only when the dialog has one.
     */
    private int gap = 5;
    boolean allowRightClickClose = true;
    boolean allowEscClose = true;
    boolean allowAltF4Close = true;

    @Override
    public void setSize(Dimension size) {
        super.setSize(size);
        contentPanel.setSize(size);
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        contentPanel.setSize(w, h);
    }

    @Override
    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
        contentPanel.setPreferredSize(size);
    }

    public final void setInnerWidth(int width) {
        contentPanel.setPaddingY(width);
    }

    public final void setInnerHeight(int height) {
        contentPanel.setPaddingX(height);
    }

    protected final int getInnerHeight() {
        return contentPanel.getPaddingX();
    }

    protected final int getInnerWidth() {
        return contentPanel.getPaddingY();
    }

    protected final int getShadowWidth() {
        return contentPanel.getOuterPaddingX();
    }

    protected final int getShadowHeight() {
        return contentPanel.getOuterPaddingY();
    }

    public FloatingDialog(Window parent, boolean translucent, boolean isModal, boolean showBorder, boolean withCloseButton, Color startColor, Color endColor, Color borderColor) {
        super(parent);
        this.setUndecorated(true);
        this.setModal(isModal);
        // DOCUMENT_MODAL blocks only windows that share this dialog's top-level ancestor, not the
        // whole application.
        if (isModal)
            this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        // With this set, every close path disposes the dialog unless disposeOnClose is cleared
        // later.
        this.disposeOnClose = true;
        this.withCloseButton = withCloseButton;
        this.contentPanel = new RoundedShadowPanel(translucent, startColor, endColor, borderColor);
        this.contentPanel.setLayout(new BorderLayout(0, 0));
        // The translucency in effect is read back from the panel rather than taken from the
        // argument.
        this.translucent = this.contentPanel.isTranslucent();
        if (this.translucent) {
            // A non-opaque window lets the panel's rounded corners and shadow show what lies
            // behind the dialog.
            AWTUtilities.setWindowOpaque(this, false);
        }

        if (!this.withCloseButton) {
            this.setLayout(new BorderLayout(0, 0));
        } else {
            this.gap = this.translucent ? 9 : 0;
            this.closeButton = new CloseButton();
            this.closeButton.setStateFromFlag(true);
            this.addMouseListener(new DialogHoverListener(this));
            this.closeButton.addActionListener(new DialogCloseAction(this));
            this.setLayout(new BorderLayout(0, 0));
            // The panel is the button's width plus one gap.
            BasePanel buttonPanel = new BasePanel(false, new FlowLayout(FlowLayout.RIGHT, this.gap, this.gap), new Dimension(this.closeButton.getPreferredSize().width + this.gap, this.closeButton.getPreferredSize().height));
            buttonPanel.add(this.closeButton);
            if (this.translucent) {
                buttonPanel.setDoubleBuffered(false);
            }

            this.add(buttonPanel, BorderLayout.EAST);
        }

        if (this.withCloseButton) {
            // With a close button, the content sits at WEST and the button strip at EAST, so
            // neither fills the centre.
            this.add(this.contentPanel, BorderLayout.WEST);
        } else {
            this.add(this.contentPanel);
        }

        this.addKeyListener(new DialogCloseKeyListener(this));
        this.addMouseListener(new DialogPressListener(this));
        this.addMouseMotionListener(new DialogDragListener(this));
    }

    public final void disableRightClickClose(boolean disable) {
        this.allowRightClickClose = !disable;
    }

    public final void disableEscClose(boolean disable) {
        this.allowEscClose = !disable;
    }

    public final void disableAltF4Close(boolean disable) {
        this.allowAltF4Close = !disable;
    }

    public final boolean isTranslucent() {
        return this.translucent;
    }

    /**
     * Returns its argument so the caller can keep a reference in one expression.
     */
    public final Component addContent(Component content) {
        this.contentPanel.add(content);
        this.installDragListeners(content);
        if (this.translucent) {
            this.disableDoubleBuffering(content);
        }

        return content;
    }

    public final void addContentWithConstraints(Component content, Object constraints) {
        this.contentPanel.add(content, constraints);
        this.installDragListeners(content);
        if (this.translucent) {
            this.disableDoubleBuffering(content);
        }
    }

    /**
     * Only the press and drag listeners are attached; the component is not added to the panel.
     */
    public final void addPopupListeners(Component c) {
        this.installDragListeners(c);
    }

    /**
     * Recurses only through JPanel children; a child of any other type is left unchanged and its
     * own children are not visited.
     */
    private void disableDoubleBuffering(Component c) {
        if (c instanceof JPanel) {
            JPanel panel = ((JPanel) c);
            panel.setDoubleBuffered(false);

            for (int i = 0; i < panel.getComponentCount(); ++i) {
                this.disableDoubleBuffering(panel.getComponent(i));
            }

        }
    }

    private void installDragListeners(Component c) {
        // Without a close button, added content gets no press or drag listeners, so only presses
        // that reach the dialog itself start a drag.
        if (!this.withCloseButton) {
            return;
        }
        // ContentPressListener sets the close button's state on hover, which needs closeButton;
        // the early return above keeps that non-null.
        c.addMouseListener(new ContentPressListener(this, c));
        c.addMouseMotionListener(new ContentDragListener(this, c));
    }

    public final Dimension getContentPreferredSize() {
        return this.contentPanel.getPreferredSize();
    }
}
