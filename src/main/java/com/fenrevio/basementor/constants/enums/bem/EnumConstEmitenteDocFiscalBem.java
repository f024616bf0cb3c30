package com.fenrevio.basementor.constants.enums.bem;

/**
 * Issuer of the fiscal document of a fixed asset (bem): the company itself or a third party.
 */
public enum EnumConstEmitenteDocFiscalBem {

    TIPO_EMITENTE_PROPRIO(0, "Emissão própria"),
    TIPO_EMITENTE_TERCEIROS(1, "Emissão de terceiros");

    public final short value;
    private final String descricao;

    EnumConstEmitenteDocFiscalBem(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getEnumId() {
        return value;
    }
}
