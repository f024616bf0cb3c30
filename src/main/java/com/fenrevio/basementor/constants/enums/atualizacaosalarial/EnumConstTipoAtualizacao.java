package com.fenrevio.basementor.constants.enums.atualizacaosalarial;


public enum EnumConstTipoAtualizacao {

    INFORMAR_PERCENTUAL(0, "Informar percentual"),
    INFORMAR_VALOR(1, "Informar valor");

    public final short value;
    private final String descricao;

    EnumConstTipoAtualizacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
