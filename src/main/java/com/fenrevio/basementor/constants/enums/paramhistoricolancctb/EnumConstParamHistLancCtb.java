package com.fenrevio.basementor.constants.enums.paramhistoricolancctb;


public enum EnumConstParamHistLancCtb {

    INTEGRACAO_COM_PRODUCAO(0, "Integracao com producao"),
    INTEGRACAO_REQUISICAO(1, "Integracao requisicao");

    public final short value;
    private final String descricao;

    EnumConstParamHistLancCtb(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
