package com.fenrevio.basementor.constants.enums.tipocoletadadosativo;


public enum EnumConstTipoColetaAtivo {

    PRODUCAO(0, "Producao");

    public final short value;
    private final String descricao;

    EnumConstTipoColetaAtivo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
