package com.fenrevio.basementor.constants.enums.procedenciasolicitacao;


public enum EnumProcedenciaSolicitacao {

;

    public final short value;
    private final String descricao;

    EnumProcedenciaSolicitacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
