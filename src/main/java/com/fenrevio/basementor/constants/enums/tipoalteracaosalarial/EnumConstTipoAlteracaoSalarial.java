package com.fenrevio.basementor.constants.enums.tipoalteracaosalarial;

/**
 * Salary change types the code uses; the value is the identifier of the TipoAlteracaoSalarial record, as text.
 */
public enum EnumConstTipoAlteracaoSalarial {

    ADMISSAO(1L, "Admissão");

    public final long value;
    private final String descricao;

    EnumConstTipoAlteracaoSalarial(long value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
