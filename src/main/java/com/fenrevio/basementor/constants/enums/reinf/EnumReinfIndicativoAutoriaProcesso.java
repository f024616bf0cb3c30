package com.fenrevio.basementor.constants.enums.reinf;

/**
 * Author of a process of an R-1070 event (indAutoria): 1 the taxpayer, 2 another entity.
 */
public enum EnumReinfIndicativoAutoriaProcesso {

    CONTRIBUINTE("1", "Contribuinte"),
    OUTRA_ENTIDADE("2", "Outra entidade, empresa ou empregado");

    public final String value;
    private final String descricao;

    EnumReinfIndicativoAutoriaProcesso(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        return value;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumReinfIndicativoAutoriaProcesso get(Object value) {
        if (value == null) {
            return null;
        }
        for (EnumReinfIndicativoAutoriaProcesso e : values()) {
            if (e.value.equals(String.valueOf(value))) {
                return e;
            }
        }
        return null;
    }
}
