package com.fenrevio.basementor.constants.enums.saldotitulos;


public enum EnumConstSaldoTitPagRec {

    TIPO_TITULO_REC(0, "Tipo titulo rec"),
    TIPO_TITULO_TODOS(1, "Tipo titulo todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitPagRec(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
