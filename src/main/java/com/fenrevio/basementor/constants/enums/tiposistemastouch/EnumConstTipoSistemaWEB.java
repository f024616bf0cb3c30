package com.fenrevio.basementor.constants.enums.tiposistemastouch;

/**
 * Web access systems of a menu node (Nodo.tipoAcessoSistema); a node without type counts as WEB.
 */
public enum EnumConstTipoSistemaWEB {

    WEB(0, "Web");

    public final short value;
    private final String descricao;

    EnumConstTipoSistemaWEB(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoSistemaWEB get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoSistemaWEB e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
