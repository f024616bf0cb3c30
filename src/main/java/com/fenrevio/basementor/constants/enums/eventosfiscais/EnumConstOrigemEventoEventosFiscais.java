package com.fenrevio.basementor.constants.enums.eventosfiscais;

/**
 * Author of a goods-loss event by the freight terms: the issuer (CIF) or the recipient (FOB).
 */
public enum EnumConstOrigemEventoEventosFiscais {

    CIF_AUTOR_EVENTO_EMITENTE(0, "CIF - evento do emitente"),
    FOB_AUTOR_EVENTO_DESTINATARIO(1, "FOB - evento do destinatário");

    public final short value;
    private final String descricao;

    EnumConstOrigemEventoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }
}
