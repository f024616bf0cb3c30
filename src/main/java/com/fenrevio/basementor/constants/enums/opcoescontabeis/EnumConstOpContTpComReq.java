package com.fenrevio.basementor.constants.enums.opcoescontabeis;


public enum EnumConstOpContTpComReq {

    CONTABILIZAR_INTEG_COM_REQ(0, "Contabilizar integ com req"),
    CONTABILIZAR_SEPARADAMENTE(1, "Contabilizar separadamente");

    public final short value;
    private final String descricao;

    EnumConstOpContTpComReq(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
