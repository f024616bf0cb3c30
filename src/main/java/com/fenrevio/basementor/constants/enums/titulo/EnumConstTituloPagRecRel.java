package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstTituloPagRecRel {

    TIPO_TITULO_PAG(0, "Tipo titulo pag"),
    TIPO_TITULO_REC(1, "Tipo titulo rec");

    public final short value;
    private final String descricao;

    EnumConstTituloPagRecRel(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }
}
