package com.fenrevio.basementortools.tools.stringformat;

import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.Map;

/**
 * Fills masks whose placeholders are written between braces ("{nome} - {cidade}").
 */
public class ToolStringFormater {

    /**
     * Replaces each {key} of the mask by the map's value; placeholders whose key is not in the map
     * stay as they are. Null stays null.
     */
    public static String format(String mask, Map<String, String> values) {
        return fill(mask, values);
    }

    /**
     * Replaces each {key} of the mask by the map's value as text (dates as dd/MM/yyyy, null as an
     * empty text); placeholders whose key is not in the map stay as they are.
     */
    public static String formatObj(String mask, Map<String, Object> values) {
        return fill(mask, values);
    }

    private static String fill(String mask, Map<String, ?> values) {
        if (mask == null || values == null) {
            return mask;
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        int open = mask.indexOf('{');
        while (open >= 0) {
            int close = mask.indexOf('}', open + 1);
            if (close < 0) {
                break;
            }
            String key = mask.substring(open + 1, close);
            if (values.containsKey(key)) {
                Object v = values.get(key);
                sb.append(mask, pos, open).append(v == null ? "" : v instanceof Date ? ToolDate.dateToStr((Date) v) : String.valueOf(v));
                pos = close + 1;
                open = mask.indexOf('{', close + 1);
            } else {
                open = mask.indexOf('{', open + 1);
            }
        }
        sb.append(mask.substring(pos));
        return sb.toString();
    }
}
