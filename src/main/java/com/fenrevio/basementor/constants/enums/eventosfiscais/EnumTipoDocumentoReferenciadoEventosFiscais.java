package com.fenrevio.basementor.constants.enums.eventosfiscais;


public enum EnumTipoDocumentoReferenciadoEventosFiscais {

    DOCUMENTO_REFERENCIADO_NFCE(0, "Documento referenciado nfce"),
    DOCUMENTO_REFERENCIADO_NFE(1, "Documento referenciado nfe");

    public final short value;
    private final String descricao;

    EnumTipoDocumentoReferenciadoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }
}
