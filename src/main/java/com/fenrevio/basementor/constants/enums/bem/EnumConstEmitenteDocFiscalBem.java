package com.fenrevio.basementor.constants.enums.bem;


public enum EnumConstEmitenteDocFiscalBem {

    TIPO_EMITENTE_TERCEIROS(0, "Tipo emitente terceiros");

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
