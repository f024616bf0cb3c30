package com.fenrevio.basementortools.tools.vo;

import java.text.MessageFormat;

/**
 * Text helpers of the models.
 */
public class ToolBaseMethodsVO {

    /**
     * Fills the {0}, {1}... placeholders of the pattern with the values in order; a null value
     * prints as an empty text and values print as they are (numbers without grouping).
     */
    public static String toString(String pattern, Object... values) {
        if (pattern == null) {
            return null;
        }
        Object[] args = values == null ? new Object[0] : new Object[values.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = values[i] == null ? "" : String.valueOf(values[i]);
        }
        return MessageFormat.format(pattern.replace("'", "''"), args);
    }
}
