package com.fenrevio.basementor.constants.enums.tipocoletadadosativo;

/**
 * Kind of data an asset data collection (IoT sensor) gathers (tipoColeta of its collection type).
 */
public enum EnumConstTipoColetaAtivo {

    PRODUCAO(0, "Produção");

    public final short value;
    private final String descricao;

    EnumConstTipoColetaAtivo(int value, String descricao) {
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
