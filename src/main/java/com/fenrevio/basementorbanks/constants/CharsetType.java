package com.fenrevio.basementorbanks.constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Encodings of statement files the banks deliver.
 */
public enum CharsetType {

    ISO88591(StandardCharsets.ISO_8859_1),
    UTF8(StandardCharsets.UTF_8),
    WINDOWS1252(Charset.forName("windows-1252")),
    USASCII(StandardCharsets.US_ASCII);

    private final Charset charset;

    CharsetType(Charset charset) {
        this.charset = charset;
    }

    public Charset getCharset() {
        return charset;
    }

    /**
     * The constant of the charset; an unknown or null charset gives ISO88591, the encoding of OFX
     * files (SGML headers, ENCODING:USASCII / CHARSET:1252).
     */
    public static CharsetType get(Charset charset) {
        if (charset != null) {
            for (CharsetType c : values()) {
                if (c.charset.equals(charset)) {
                    return c;
                }
            }
        }
        return ISO88591;
    }
}
