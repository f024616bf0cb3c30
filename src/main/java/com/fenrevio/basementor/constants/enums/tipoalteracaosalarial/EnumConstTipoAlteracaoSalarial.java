package com.fenrevio.basementor.constants.enums.tipoalteracaosalarial;


public enum EnumConstTipoAlteracaoSalarial {

    ADMISSAO(0, "Admissao");

    public final short value;
    private final String descricao;

    EnumConstTipoAlteracaoSalarial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
