package com.fenrevio.basementor.constants.enums.tipofrete;


public enum EnumConstTipoFrete {

    FRETE_POR_CONTA_DESTINATARIO_FOB(0, "Frete por conta destinatario fob"),
    FRETE_POR_CONTA_REMETENTE_CIF(1, "Frete por conta remetente cif");

    public final short value;
    private final String descricao;

    EnumConstTipoFrete(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
