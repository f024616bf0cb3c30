package com.fenrevio.basementor.constants.enums.statusobjeto;

/**
 * Status of a record (the ativo/status columns): 0 inactive, 1 active; records can also await a review or be still
 * being filled in. Any status other than ATIVO makes checkAndThrownInactive fail.
 */
public enum EnumConstStatusObjeto {

    INATIVO(0, "Inativo"),
    ATIVO(1, "Ativo"),
    AGUARDANDO_REVISAO(2, "Aguardando revisão"),
    EM_PREENCHIMENTO(3, "Em preenchimento");

    public final short value;
    private final String descricao;

    EnumConstStatusObjeto(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public Short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstStatusObjeto get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumConstStatusObjeto e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
