package com.fenrevio.basementor.constants.enums.configuracaopainelbi;


public enum EnumConstConfigPainelColunas {

    COLUNAS_4(0, "Colunas 4");

    public final short value;
    private final String descricao;

    EnumConstConfigPainelColunas(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
