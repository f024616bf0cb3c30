package com.fenrevio.basementor.constants.enums.obsfaturamento;

/**
 * Kind of a billing observation: normal text or dynamic (built from an expression).
 */
public enum EnumConstObsFaturamentoTipo {

    OBS_NORMAL(0, "Observação normal"),
    OBS_DINAMICA(1, "Observação dinâmica");

    public final short value;
    private final String descricao;

    EnumConstObsFaturamentoTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
