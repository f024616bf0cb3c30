package com.fenrevio.basementor.constants.enums.tipooperacaocte;


public enum EnumTipoOperacaoCte {

    NORMAL(0, "Normal");

    public final short value;
    private final String descricao;

    EnumTipoOperacaoCte(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
