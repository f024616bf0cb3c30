/*
 * Lists the supported file encodings, and value is the charset name that getEnumId passes to
 * Charset.forName.
 */
package com.fenrevio.basementor.constants.enums.remessacobranca;

import java.nio.charset.Charset;

/**
 * Character encoding of a bank file (CNAB, OFX statement) read by the system.
 */
public enum EnumConstCnabCodificacaoArquivo {

    UTF8("UTF-8", "UTF-8"),
    ISO_8859_1("ISO-8859-1", "ISO-8859-1 (Latin-1)");

    public final String value;
    private final String descricao;

    EnumConstCnabCodificacaoArquivo(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Builds a new Charset from value on each call; UTF-8 and ISO-8859-1 are standard charsets
     * every Java platform supports, so forName succeeds for both constants.
     */
    public Charset getEnumId() {
        return Charset.forName(value);
    }
}
