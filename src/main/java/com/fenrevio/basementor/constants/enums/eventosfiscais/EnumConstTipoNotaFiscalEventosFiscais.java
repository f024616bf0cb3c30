package com.fenrevio.basementor.constants.enums.eventosfiscais;


public enum EnumConstTipoNotaFiscalEventosFiscais {

    TIPO_NF_PROPRIA(0, "Tipo nf propria"),
    TIPO_NF_PROPRIA_MANUAL(1, "Tipo nf propria manual"),
    TIPO_NF_TERCEIROS(2, "Tipo nf terceiros"),
    TIPO_NF_TERCEIROS_MANUAL(3, "Tipo nf terceiros manual");

    public final short value;
    private final String descricao;

    EnumConstTipoNotaFiscalEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
