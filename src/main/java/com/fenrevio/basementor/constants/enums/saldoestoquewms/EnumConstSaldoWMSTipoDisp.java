package com.fenrevio.basementor.constants.enums.saldoestoquewms;

/**
 * Availability filter of the WMS address statistics (P_TIPO_DISPONIBILIDADE): all addresses or only available
 * ones.
 */
public enum EnumConstSaldoWMSTipoDisp {

    TODOS(0, "Todos"),
    DISPONIVEL(1, "Somente disponíveis");

    public final short value;
    private final String descricao;

    EnumConstSaldoWMSTipoDisp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
