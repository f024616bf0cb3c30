package com.fenrevio.basementor.constants.enums.reinf;

/**
 * Kind of a process of an R-1070 event (tpProc): 1 administrative, 2 judicial.
 */
public enum EnumReinfTipoProcesso {

    TIPO_PROCESSO_ADMINISTRATIVO(1, "Administrativo"),
    TIPO_PROCESSO_JUDICIAL(2, "Judicial");

    public final short value;
    private final String descricao;

    EnumReinfTipoProcesso(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumReinfTipoProcesso get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumReinfTipoProcesso e : values()) {
            if (String.valueOf(e.value).equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
