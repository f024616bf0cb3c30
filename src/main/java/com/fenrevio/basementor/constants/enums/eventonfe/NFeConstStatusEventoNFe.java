package com.fenrevio.basementor.constants.enums.eventonfe;


public enum NFeConstStatusEventoNFe {

    EVENTO_CIENCIA_NFE_REJ_EVT_CIENCIA_APOS_CONFIRMACAO(0, "Evento ciencia nfe rej evt ciencia apos confirmacao"),
    EVENTO_CIENCIA_NFE_REJ_EVT_SOB_NF_CANC_DENEGADA(1, "Evento ciencia nfe rej evt sob nf canc denegada"),
    EVENTO_REGISTRADO_NAO_VINC_NFE(2, "Evento registrado nao vinc nfe"),
    EVENTO_REGISTRADO_VINC_NFE(3, "Evento registrado vinc nfe");

    public final short value;
    private final String descricao;

    NFeConstStatusEventoNFe(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public boolean isStatusFinal() {
        // DRAFT-BODY
        return false;
    }

    public static boolean isEventoValido(Short shortValue) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isNFCancRejeitaIrregular(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusFinal(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static boolean isStatusFinalRejeicao(Object value) {
        // DRAFT-BODY
        return false;
    }

    public static NFeConstStatusEventoNFe valueOfCodigo(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (NFeConstStatusEventoNFe e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }

    public Double getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
