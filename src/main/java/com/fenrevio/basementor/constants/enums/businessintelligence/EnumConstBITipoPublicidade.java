package com.fenrevio.basementor.constants.enums.businessintelligence;

/**
 * Visibility of a BI in the repository: public or private to the company.
 */
public enum EnumConstBITipoPublicidade {

    BI_PUBLICO(0, "Público"),
    BI_PRIVADO(1, "Privado");

    public final short value;
    private final String descricao;

    EnumConstBITipoPublicidade(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
