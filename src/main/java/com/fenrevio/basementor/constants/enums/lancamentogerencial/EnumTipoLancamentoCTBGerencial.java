package com.fenrevio.basementor.constants.enums.lancamentogerencial;


public enum EnumTipoLancamentoCTBGerencial {

    COMPETENCIA(0, "Competencia"),
    COMPETENCIA_LIQUIDACAO(1, "Competencia liquidacao"),
    LIQUIDACAO(2, "Liquidacao");

    public final short value;
    private final String descricao;

    EnumTipoLancamentoCTBGerencial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    public static EnumTipoLancamentoCTBGerencial get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
