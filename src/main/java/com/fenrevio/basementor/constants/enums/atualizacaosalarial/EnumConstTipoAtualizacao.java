package com.fenrevio.basementor.constants.enums.atualizacaosalarial;

/**
 * How a salary update is given: as a percentage or as a value.
 */
public enum EnumConstTipoAtualizacao {

    INFORMAR_PERCENTUAL(0, "Informar percentual"),
    INFORMAR_VALOR(1, "Informar valor");

    public final short value;
    private final String descricao;

    EnumConstTipoAtualizacao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
