package com.fenrevio.basementor.constants.enums.modelofichatecnica;

/**
 * Use of a technical sheet model; GERAL models are offered for every use.
 */
public enum EnumConstTipoModFichaTec {

    GERAL(0, "Geral");

    public final short value;
    private final String descricao;

    EnumConstTipoModFichaTec(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
