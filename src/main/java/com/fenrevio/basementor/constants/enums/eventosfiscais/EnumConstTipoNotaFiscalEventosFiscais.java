package com.fenrevio.basementor.constants.enums.eventosfiscais;

/**
 * Kind of invoice a fiscal event refers to: own or third-party, registered in the system or typed by hand.
 */
public enum EnumConstTipoNotaFiscalEventosFiscais {

    TIPO_NF_PROPRIA(0, "Nota fiscal própria"),
    TIPO_NF_TERCEIROS(1, "Nota fiscal de terceiros"),
    TIPO_NF_PROPRIA_MANUAL(2, "Nota fiscal própria informada manualmente"),
    TIPO_NF_TERCEIROS_MANUAL(3, "Nota fiscal de terceiros informada manualmente");

    public final short value;
    private final String descricao;

    EnumConstTipoNotaFiscalEventosFiscais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }
}
