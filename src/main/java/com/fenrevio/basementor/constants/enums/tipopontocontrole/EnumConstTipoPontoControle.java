package com.fenrevio.basementor.constants.enums.tipopontocontrole;


public enum EnumConstTipoPontoControle {

    TIPO_PONTO_ACUMULATIVO(0, "Tipo ponto acumulativo"),
    TIPO_PONTO_DEMANDA(1, "Tipo ponto demanda"),
    TIPO_PONTO_PERIODICO(2, "Tipo ponto periodico");

    public final short value;
    private final String descricao;

    EnumConstTipoPontoControle(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
