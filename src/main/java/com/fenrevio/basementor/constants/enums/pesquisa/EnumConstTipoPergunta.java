package com.fenrevio.basementor.constants.enums.pesquisa;


public enum EnumConstTipoPergunta {

    CONTABILIZA(0, "Contabiliza");

    public final short value;
    private final String descricao;

    EnumConstTipoPergunta(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
