package com.fenrevio.basementor.constants.enums.paramtribcbsibs;


public enum EnumParamTribCbsIbsTipoDoc {

    CTE(0, "Cte"),
    NOTAS_FISCAIS_SERVICO(1, "Notas fiscais servico");

    public final short value;
    private final String descricao;

    EnumParamTribCbsIbsTipoDoc(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
