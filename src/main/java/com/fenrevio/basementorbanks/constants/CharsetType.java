package com.fenrevio.basementorbanks.constants;

import java.nio.charset.Charset;

public enum CharsetType {

    ISO88591(0, "Iso88591");

    public final short value;
    private final String descricao;

    CharsetType(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object get(Charset charset) {
        // DRAFT-BODY
        return null;
    }
}
