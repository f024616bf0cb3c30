package com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais;


public enum EnumTipoGrupoPlanejamentoMateriaisLin {

    COMPRA(0, "Compra"),
    RESERVA(1, "Reserva");

    public final short value;
    private final String descricao;

    EnumTipoGrupoPlanejamentoMateriaisLin(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
