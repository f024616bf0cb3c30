/*
 * Maps the referenced document kinds, third-party NF-e and import NF-e, to the short codes 0 and
 * 1; getCodigo returns the code boxed as a Short.
 */
package com.fenrevio.basementor.constants.enums.eventosfiscais;

/**
 * Kind of document a fiscal event refers to.
 */
public enum EnumTipoDocumentoEventosFiscais {

    TIPO_DOCUMENTO_NFE_TERCEIROS(0, "NF-e de terceiros"),
    TIPO_DOCUMENTO_NFE_IMPORTACAO(1, "NF-e de importação");

    public final short value;
    private final String descricao;

    EnumTipoDocumentoEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }
}
