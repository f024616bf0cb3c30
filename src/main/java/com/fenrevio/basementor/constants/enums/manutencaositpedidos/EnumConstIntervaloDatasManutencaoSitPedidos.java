package com.fenrevio.basementor.constants.enums.manutencaositpedidos;

/**
 * Date filtered by the order situation maintenance: issue date or exit date.
 */
public enum EnumConstIntervaloDatasManutencaoSitPedidos {

    DATA_EMISSAO(0, "Data de emissão"),
    DATA_SAIDA(1, "Data de saída");

    public final short value;
    private final String descricao;

    EnumConstIntervaloDatasManutencaoSitPedidos(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
