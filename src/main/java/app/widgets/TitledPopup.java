/*
 * A floating, always-on-top popup. The icon is at the left, the message label is in the center
 * with an optional custom panel beneath it, and the buttons panel is at the bottom. updateTitle
 * replaces the message as HTML, wraps it to a maximum width when it would be too wide, and resizes
 * the popup to its content. setClosable switches the Escape, Alt+F4 and right-click closing
 * together. addFocusableComponent copies the popup's key listeners onto another component.
 */
package app.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import sim.FloatingDialog;
import sim.UiHelper;

public final class TitledPopup extends FloatingDialog {
   private TextLabel messageLabel;
   /**
    * Starts empty, so the first non-null title that differs from it is applied.
    */
   private String title = "";

   public void updateTitle(String newTitle, Integer maxWidth) {
      // Nothing happens when the title is null or unchanged. equals(null) returns false, so the
      // null test after it is still reached without error.
      if(!this.title.equals(newTitle) && newTitle != null) {
         if(maxWidth == null) {
            // Without a given limit, 300 pixels is used.
            maxWidth = 300;
         }

         this.title = newTitle;
         // The "<html>" prefix makes the label render the title as HTML on one line.
         this.messageLabel.setText("<html>" + this.title);
         if(this.messageLabel.getPreferredSize().width > maxWidth.intValue()) {
            // Too wide for the limit, so the title is put in a div of fixed width, which makes it
            // wrap. For example, a title 450 pixels wide with a limit of 300 becomes a 300-pixel
            // block spread over more lines.
            this.messageLabel.setText("<html><div style=\'width:" + maxWidth + "px;\'>" + this.title);
         }

         // Resizes the popup to the content's new preferred size.
         this.setSize(new Dimension(this.getContentPreferredSize().width, this.getContentPreferredSize().height));
      }
   }

   public TitledPopup(Window parent, boolean undecorated, boolean opaque, Color bgColor, Color contentBgColor, Color shadowColor, ImageIcon image, BasePanel customPanel, BasePanel buttonsPanel) {
      // Without a parent, the popup is owned by MessageDialogs.rootFrame().
      super(parent != null?parent:MessageDialogs.rootFrame(), true, true, true, true, bgColor, contentBgColor, shadowColor);
      this.setAlwaysOnTop(true);
      BasePanel contentPanel = new BasePanel(false, new BorderLayout(3, 3));
      this.messageLabel = new TextLabel(UiHelper.fontNormal, Color.BLACK, null);
      // "Center" and the other strings are BorderLayout's constraint names.
      contentPanel.add(this.messageLabel, "Center");
      if(customPanel != null) {
         contentPanel.add(customPanel, "South");
      }

      BasePanel rootPanel = new BasePanel(false, new BorderLayout(3, 3));
      TextLabel headerLabel = new TextLabel(UiHelper.fontNormal, Color.BLACK, null);
      // The icon and the text are both top-aligned, so the icon lines up with the first line of a
      // wrapped message.
      headerLabel.setVerticalAlignment(SwingConstants.TOP);
      headerLabel.setIcon(image);
      headerLabel.setVerticalTextPosition(SwingConstants.TOP);
      rootPanel.add(headerLabel, "West");
      rootPanel.add(contentPanel, "Center");
      rootPanel.add(buttonsPanel, "South");
      this.addContent(rootPanel);
   }

   /**
    * A popup that is not closable ignores Escape, Alt+F4 and right clicks; its own buttons and key
    * listeners close it.
    */
   public void setClosable(boolean closable) {
      // Each close route is disabled exactly when closable is false.
      this.disableEscClose(!closable);
      this.disableAltF4Close(!closable);
      this.disableRightClickClose(!closable);
   }

   /**
    * The popup has no maximize control; kept for the callers.
    */
   public void setMaximizable(boolean maximizable) {
   }

   /**
    * The popup has no iconify control; kept for the callers.
    */
   public void setIconifiable(boolean iconifiable) {
   }

   /**
    * The popup's close keys also work while c has the focus.
    */
   public void addFocusableComponent(Component c) {
      // Copies only the listeners registered at the time of the call; listeners added later are
      // not copied.
      for(KeyListener k : this.getKeyListeners()) {
         c.addKeyListener(k);
      }
   }
}
