package com.fenrevio.basementor.constants.enums.recepcaomercadorias;


public enum EnumConstTipoNotaFiscalRecepcao {

    NOTA_PROPRIA(0, "Nota propria"),
    NOTA_TERCEIROS(1, "Nota terceiros");

    public final short value;
    private final String descricao;

    EnumConstTipoNotaFiscalRecepcao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
