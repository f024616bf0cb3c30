package com.fenrevio.basementor.constants.enums.modelofiscal;


public enum EnumConstTipoPercDiferimento {

    TIPO_PERC_DIFERIMENTO_MODELO(0, "Tipo perc diferimento modelo");

    public final short value;
    private final String descricao;

    EnumConstTipoPercDiferimento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }
}
