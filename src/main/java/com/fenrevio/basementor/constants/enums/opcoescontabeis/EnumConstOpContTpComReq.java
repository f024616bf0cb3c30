/*
 * Gives each way of posting production reports with the requisitions a short code and a
 * description: 0 posts them separately and 1 posts them with the requisition. getValue returns the
 * code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.opcoescontabeis;

/**
 * How production reports (comunicados) are posted with the requisitions.
 */
public enum EnumConstOpContTpComReq {

    CONTABILIZAR_SEPARADAMENTE(0, "Contabilizar separadamente"),
    CONTABILIZAR_INTEG_COM_REQ(1, "Contabilizar integrado com a requisição");

    public final short value;
    private final String descricao;

    EnumConstOpContTpComReq(int value, String descricao) {
        // The int argument is narrowed to short, so codes must stay within the short range.
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
