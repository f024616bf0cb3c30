package com.fenrevio.basementortools.tools.md5;

import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class ToolMD5 {

    /**
     * The MD5 of the UTF-8 bytes of the text, as 32 lower-case hexadecimal digits; null stays
     * null.
     */
    public static String md5(String texto) throws NoSuchAlgorithmException {
        if (texto == null) {
            return null;
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        return ToolHexString.encodeToHex(md.digest(texto.getBytes(StandardCharsets.UTF_8)));
    }
}
