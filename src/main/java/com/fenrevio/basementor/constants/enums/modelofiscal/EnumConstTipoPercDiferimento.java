/*
 * Where a fiscal model takes its ICMS deferral percentage: code 0 reads it from the NCM, code 1
 * from the fiscal model itself; getValue returns the primitive short.
 */
package com.fenrevio.basementor.constants.enums.modelofiscal;

/**
 * Source of the ICMS deferral percentage of a fiscal model.
 */
public enum EnumConstTipoPercDiferimento {

    TIPO_PERC_DIFERIMENTO_NCM(0, "Percentual do NCM"),
    TIPO_PERC_DIFERIMENTO_MODELO(1, "Percentual do modelo fiscal");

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
