package com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais;

/**
 * Kind of a material group of the production-line planning (GrupoPlanejamentoMateriaisLin.tipo): materials to buy
 * or to reserve.
 */
public enum EnumTipoGrupoPlanejamentoMateriaisLin {

    COMPRA(0, "Compra"),
    RESERVA(1, "Reserva");

    public final short value;
    private final String descricao;

    EnumTipoGrupoPlanejamentoMateriaisLin(int value, String descricao) {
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
