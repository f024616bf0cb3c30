package com.fenrevio.basementor.constants.enums.saldotitulos;


public enum EnumConstSaldoTitProvReal {

    TIPO_TITULO_REALIZADO(0, "Tipo titulo realizado"),
    TIPO_TITULO_TODOS(1, "Tipo titulo todos");

    public final short value;
    private final String descricao;

    EnumConstSaldoTitProvReal(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public int getValue() {
        // DRAFT-BODY
        return 0;
    }
}
