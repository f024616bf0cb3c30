package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstTipoAliquotaFCP {

    CALCULAR_FCP_NCM(0, "Calcular fcp ncm"),
    NAO_CALCULAR_FCP(1, "Nao calcular fcp");

    public final short value;
    private final String descricao;

    EnumConstTipoAliquotaFCP(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumConstTipoAliquotaFCP get(Object value) {
        // DRAFT-BODY
        return null;
    }
}
