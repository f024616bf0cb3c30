package com.fenrevio.basementor.constants.enums.saldoestoquewms;


public enum EnumConstSaldoWMSTipoStatEnd {

    AMBOS(0, "Ambos");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoStatEnd(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
