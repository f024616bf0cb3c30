package com.fenrevio.basementor.constants.enums.tiposistemastouch;


public enum EnumConstTipoSistema {

    DESKTOP(0, "Desktop"),
    INDIFERE(1, "Indifere"),
    MOBILE(2, "Mobile"),
    WEB(3, "Web");

    public final short value;
    private final String descricao;

    EnumConstTipoSistema(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
