package com.fenrevio.basementor.constants.enums.rastreiolotefabricacao;

/**
 * Kind of tracing of the manufacturing lots of a product (by their origin). No kind is referenced by the code yet,
 * so the enum has no constants; callers pass the tracing kind through unchanged.
 */
public enum EnumConstTipoRastreioLoteFabricacao {
    ;

    public final short value;
    private final String descricao;

    EnumConstTipoRastreioLoteFabricacao(int value, String descricao) {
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
