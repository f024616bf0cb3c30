package com.fenrevio.basementortools.tools.base64;

import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 (RFC 4648) encoding of bytes and UTF-8 texts.
 */
public class ToolBase64 {

    /**
     * The bytes of a Base64 text (line breaks ignored); null stays null.
     *
     * @throws ExceptionDecodeHexString64 when the text is not Base64
     */
    public static byte[] decodeBase64(String texto) throws ExceptionDecodeHexString64 {
        if (texto == null) {
            return null;
        }
        try {
            return Base64.getDecoder().decode(texto.replaceAll("[\\r\\n]", "").trim());
        } catch (IllegalArgumentException e) {
            throw new ExceptionDecodeHexString64(e);
        }
    }

    /**
     * The UTF-8 text of a Base64 text; null stays null.
     */
    public static String decodeBase64String(String texto) throws ExceptionDecodeHexString64 {
        byte[] data = decodeBase64(texto);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The Base64 of the UTF-8 bytes of the text; null stays null.
     */
    public static String encodeBase64(String texto) {
        return texto == null ? null : encodeBase64(texto.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The Base64 of the bytes, on one line; null stays null.
     */
    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }
}
