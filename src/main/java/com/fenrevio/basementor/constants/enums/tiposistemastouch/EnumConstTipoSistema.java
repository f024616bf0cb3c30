package com.fenrevio.basementor.constants.enums.tiposistemastouch;

/**
 * System a BI report is generated for; INDIFERE accepts every generation format.
 */
public enum EnumConstTipoSistema {

    INDIFERE(0, "Indiferente"),
    DESKTOP(1, "Desktop"),
    MOBILE(2, "Mobile"),
    WEB(3, "Web");

    public final short value;
    private final String descricao;

    EnumConstTipoSistema(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
