package com.fenrevio.basementor.constants.enums.eventosfiscais;


public enum EnumTipoDocumentoEventosFiscais {

    TIPO_DOCUMENTO_NFE_IMPORTACAO(0, "Tipo documento nfe importacao"),
    TIPO_DOCUMENTO_NFE_TERCEIROS(1, "Tipo documento nfe terceiros");

    public final short value;
    private final String descricao;

    EnumTipoDocumentoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
