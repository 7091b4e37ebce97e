/*
 * Stand-in for com.sun.awt.AWTUtilities, which only JDK 6 to 8 had and no registry serves.
 * Holds just the members the program calls and does the work through java.awt's own
 * translucency API.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

public final class AWTUtilities {

    public enum Translucency {
        TRANSLUCENT
    }

    private AWTUtilities() {
    }

    public static boolean isTranslucencySupported(Translucency kind) {
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(kind.name()));
    }

    public static void setWindowOpaque(Window window, boolean opaque) {
        Color back = window.getBackground();
        if (back == null) {
            back = Color.WHITE;
        }
        window.setBackground(new Color(back.getRed(), back.getGreen(), back.getBlue(), opaque ? 255 : 0));
    }
}
