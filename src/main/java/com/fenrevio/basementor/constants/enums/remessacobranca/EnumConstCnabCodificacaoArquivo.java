package com.fenrevio.basementor.constants.enums.remessacobranca;

import java.nio.charset.Charset;

public enum EnumConstCnabCodificacaoArquivo {

    UTF8(0, "Utf8");

    public final short value;
    private final String descricao;

    EnumConstCnabCodificacaoArquivo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Charset getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
