package com.fenrevio.basementor.constants.enums.titulo;


public enum EnumConstTituloPagRec {

    TIPO_TITULO_PAG(0, "Tipo titulo pag"),
    TIPO_TITULO_REC(1, "Tipo titulo rec");

    public final short value;
    private final String descricao;

    EnumConstTituloPagRec(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
