/*
 * Static checks that return false, and do not throw, when the value is null; some also check
 * length, a minimum or date order. Overloads are picked by the argument's compile-time type, so a
 * String typed as Object gets only the null check.
 */
package com.fenrevio.basementorservice.valid.util;

import java.util.Date;

public class UtilValidation {

    public static boolean valid(Object value) {
        if (value == null) {
            return false;
        }

        return true;
    }

    public static boolean valid(Number value) {
        if (value == null) {
            return false;
        }

        return true;
    }

    /**
     * Compares as doubles and only a strictly smaller value fails, e.g. value 5 with min 5 passes.
     * min must be non-null.
     */
    public static boolean validMin(Number value, Number min) {
        if (value == null) {
            return false;
        }
        if (value.doubleValue() < min.doubleValue()) {
            return false;
        }
        return true;
    }

    public static boolean valid(String value) {
        if (value == null) {
            return false;
        }

        if (value.length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * With min 0 an empty string passes, but null still fails.
     */
    public static boolean validMin(String value, int min) {
        if (value == null) {
            return false;
        }

        if (value.length() < min) {
            return false;
        }

        return true;
    }

    public static boolean valid(Date date1, Date date2) {
        if (date1 == null) {
            return false;
        }
        if (date2 == null) {
            return false;
        }

        // Only date1 strictly after date2 fails, so two equal instants pass.
        if (date1.after(date2)) {
            return false;
        }

        return true;
    }
}
