package com.fenrevio.basementor.constants.enums.eventos;


public enum EnumConstTipoEventoSucessaoFisco {

    CANCELAMENTO(0, "Cancelamento"),
    MANIFESTACAO_TRANSF_CRED_CBS(1, "Manifestacao transf cred cbs"),
    MANIFESTACAO_TRANSF_CRED_IBS(2, "Manifestacao transf cred ibs");

    public final short value;
    private final String descricao;

    EnumConstTipoEventoSucessaoFisco(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
