package com.fenrevio.basementor.constants.enums.eventonfe;

/**
 * SEFAZ answer codes (cStat) of an NF-e event.
 */
public enum NFeConstStatusEventoNFe {

    EVENTO_REGISTRADO_VINC_NFE(135, "Evento registrado e vinculado a NF-e"),
    EVENTO_REGISTRADO_NAO_VINC_NFE(136, "Evento registrado, mas não vinculado a NF-e"),
    EVENTO_CIENCIA_NFE_REJ_EVT_SOB_NF_CANC_DENEGADA(650, "Rejeição: evento de ciência da emissão para NF-e cancelada ou denegada"),
    EVENTO_CIENCIA_NFE_REJ_EVT_CIENCIA_APOS_CONFIRMACAO(655, "Rejeição: evento de ciência da emissão informado após a manifestação final do destinatário");

    public final int value;
    private final String descricao;

    NFeConstStatusEventoNFe(int value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public Integer getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static NFeConstStatusEventoNFe valueOfCodigo(Short value) {
        if (value == null) {
            return null;
        }
        for (NFeConstStatusEventoNFe e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }

    /**
     * True for the codes that end the event: registered (linked or not) or rejected for good (the NF-e is
     * cancelled/denied, or the recipient already gave a final answer). Such an event is never sent again.
     */
    public boolean isStatusFinal() {
        return isStatusFinal(value);
    }

    public static boolean isStatusFinal(Number status) {
        return status != null && valueOfCodigo(status.shortValue()) != null;
    }

    /**
     * True for the answers of an NF-e consultation that end it without a valid note: cancelled (101, 151, 155)
     * or denied (110, 301, 302, 303).
     */
    public static boolean isStatusFinalRejeicao(Number status) {
        if (status == null) {
            return false;
        }
        switch (status.intValue()) {
            case 101:
            case 151:
            case 155:
            case 110:
            case 301:
            case 302:
            case 303:
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the event was refused because the NF-e is cancelled or denied.
     */
    public static boolean isNFCancRejeitaIrregular(Number status) {
        return status != null && status.intValue() == EVENTO_CIENCIA_NFE_REJ_EVT_SOB_NF_CANC_DENEGADA.value;
    }

    /**
     * True when the event was registered by SEFAZ, linked to the NF-e or not.
     */
    public static boolean isEventoValido(Short status) {
        return status != null && (status == EVENTO_REGISTRADO_VINC_NFE.value || status == EVENTO_REGISTRADO_NAO_VINC_NFE.value);
    }
}
