package com.fenrevio.basementor.constants.enums.liberacaonecessidadecompra;


public enum EnumConstTipoOperacao {

    LIBERADO(0, "Liberado"),
    NAO_LIBERAR(1, "Nao liberar");

    public final short value;
    private final String descricao;

    EnumConstTipoOperacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
