package com.fenrevio.basementor.constants.enums.opcoespcp;


public enum EnumConstGerarProducaoEvtSimples {

    GERAR_EVENTO_PRODUCAO(0, "Gerar evento producao"),
    GERAR_PRE_EVENTO_PRODUCAO(1, "Gerar pre evento producao");

    public final short value;
    private final String descricao;

    EnumConstGerarProducaoEvtSimples(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
