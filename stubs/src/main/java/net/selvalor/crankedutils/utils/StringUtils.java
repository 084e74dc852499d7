// Stand-in for the maker's crankedutils StringUtils, written from its callers: centres a chat line by padding it with spaces.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class StringUtils {

    /** Half of the 320-pixel default chat width, less the margin. */
    private static final int CENTER_PX = 154;

    private StringUtils() {
    }

    public static String getCenteredMessage(String message) {
        int messagePx = 0;
        boolean previousCode = false;
        boolean bold = false;
        for (char c : message.toCharArray()) {
            if (c == ChatColor.COLOR_CHAR) {
                previousCode = true;
            } else if (previousCode) {
                previousCode = false;
                bold = c == 'l' || c == 'L' || (bold && !"0123456789abcdefrABCDEFR".contains(String.valueOf(c)));
            } else {
                messagePx += charWidth(c) + (bold ? 1 : 0) + 1;
            }
        }
        int toCompensate = CENTER_PX - messagePx / 2;
        StringBuilder padding = new StringBuilder();
        for (int compensated = 0; compensated < toCompensate; compensated += charWidth(' ') + 1) {
            padding.append(' ');
        }
        return padding + message;
    }

    private static int charWidth(char c) {
        if ("il!.,:;|'".indexOf(c) >= 0) {
            return 1;
        }
        if ("It[]".indexOf(c) >= 0) {
            return 3;
        }
        if ("f<>()*k{} \"".indexOf(c) >= 0) {
            return c == ' ' ? 3 : 4;
        }
        return 5;
    }
}
