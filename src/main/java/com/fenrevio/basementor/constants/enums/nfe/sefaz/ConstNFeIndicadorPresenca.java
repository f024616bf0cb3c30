package com.fenrevio.basementor.constants.enums.nfe.sefaz;


public enum ConstNFeIndicadorPresenca {

    OPERACAO_NAO_PRESENCIAL_OUTROS(0, "Operacao nao presencial outros");

    public final short value;
    private final String descricao;

    ConstNFeIndicadorPresenca(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static ConstNFeIndicadorPresenca valueOfCodigo(Object value) {
        // DRAFT-BODY
        return null;
    }
}
