package com.fenrevio.basementortools.tools.hexadecimal;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;

import java.nio.charset.StandardCharsets;

/**
 * Hexadecimal text of bytes and of UTF-8 texts (two lower-case digits a byte).
 */
public class ToolHexString {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The bytes of a hexadecimal text (either case); null stays null.
     *
     * @throws ExceptionDecodeHexString when the text has an odd length or a character that is
     *                                   not a hexadecimal digit
     */
    public static byte[] decodeToByte(String hex) throws ExceptionDecodeHexString {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            throw new ExceptionDecodeHexString(new IllegalArgumentException("Hexadecimal text of odd length"));
        }
        byte[] ret = new byte[s.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new ExceptionDecodeHexString(new IllegalArgumentException("Not a hexadecimal digit at " + (2 * i)));
            }
            ret[i] = (byte) ((hi << 4) | lo);
        }
        return ret;
    }

    /**
     * The UTF-8 text of a hexadecimal text; null stays null.
     */
    public static String decodeToStr(String hex) throws ExceptionDecodeHexString {
        byte[] data = decodeToByte(hex);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The hexadecimal of the UTF-8 bytes of the text; null stays null.
     */
    public static String encodeToHex(String texto) {
        return texto == null ? null : encodeToHex(texto.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The hexadecimal of the bytes; null stays null.
     */
    public static String encodeToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] ret = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            ret[2 * i] = DIGITS[(data[i] >> 4) & 0xF];
            ret[2 * i + 1] = DIGITS[data[i] & 0xF];
        }
        return new String(ret);
    }
}
