package com.fenrevio.basementor.constants.enums.comprovanteentrega;

/**
 * SEFAZ answer codes of an NF-e event batch (cStat): batch processed, event registered and linked or not linked to the
 * NF-e.
 */
public enum EnumConstStatusRetornoEvento {

    LOTE_PROCESSADO(128, "Lote de evento processado"),
    EVENTO_REGISTRADO_VINC_NFE(135, "Evento registrado e vinculado a NF-e"),
    EVENTO_REGISTRADO_NAO_VINC_NFE(136, "Evento registrado, mas não vinculado a NF-e");

    public final short value;
    private final String descricao;

    EnumConstStatusRetornoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getValueAsString() {
        return String.valueOf(value);
    }
}
