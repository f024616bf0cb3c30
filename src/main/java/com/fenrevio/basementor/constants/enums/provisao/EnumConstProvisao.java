package com.fenrevio.basementor.constants.enums.provisao;

/**
 * Whether a title is realized or a provision (Titulo.provisao): REALIZADO 0, PROVISAO 1.
 */
public enum EnumConstProvisao {

    REALIZADO(0, "Realizado"),
    PROVISAO(1, "Provisão");

    public final short value;
    private final String descricao;

    EnumConstProvisao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
