package com.fenrevio.basementor.constants.enums.eventosfiscais;

/**
 * Kind of document referenced by an item of a fiscal event.
 */
public enum EnumTipoDocumentoReferenciadoEventosFiscais {

    DOCUMENTO_REFERENCIADO_NFE(0, "NF-e"),
    DOCUMENTO_REFERENCIADO_NFCE(1, "NFC-e");

    public final short value;
    private final String descricao;

    EnumTipoDocumentoReferenciadoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
