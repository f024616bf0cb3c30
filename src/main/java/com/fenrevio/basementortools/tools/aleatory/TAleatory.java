package com.fenrevio.basementortools.tools.aleatory;

import java.security.SecureRandom;

/**
 * Random numbers and texts (SecureRandom, fit for tokens and keys).
 */
public class TAleatory {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A random whole number from the minimum to the maximum, both included.
     */
    public static int generateRandomNumber(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * A random text of letters and digits of the length given.
     */
    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(Math.max(0, length));
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
