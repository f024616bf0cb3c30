package com.fenrevio.basementor.constants.enums.manutencaositpedidos;


public enum EnumConstIntervaloDatasManutencaoSitPedidos {

    DATA_EMISSAO(0, "Data emissao"),
    DATA_SAIDA(1, "Data saida");

    public final short value;
    private final String descricao;

    EnumConstIntervaloDatasManutencaoSitPedidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
