package com.fenrevio.basementor.constants.enums;

/**
 * Kind of an eSocial/Reinf pre-event: inclusion, alteration or exclusion of the information.
 */
public enum EnumEsocialTipoEvento {

    TIPO_EVENTO_INCLUSAO(0, "Inclusão"),
    TIPO_EVENTO_ALTERACAO(1, "Alteração"),
    TIPO_EVENTO_EXLUSAO(2, "Exclusão");

    public final short value;
    private final String descricao;

    EnumEsocialTipoEvento(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    public Short getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumEsocialTipoEvento get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumEsocialTipoEvento e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
