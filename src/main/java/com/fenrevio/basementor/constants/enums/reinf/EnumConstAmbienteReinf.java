package com.fenrevio.basementor.constants.enums.reinf;

/**
 * EFD-Reinf environment (tpAmb): 1 production, 2 restricted production. The id is the code of the
 * ReinfIdentificacaoAmbiente record.
 */
public enum EnumConstAmbienteReinf {

    PRODUCAO(1, "Produção"),
    PRODUCAO_RESTRITA(2, "Produção restrita");

    public final short value;
    private final String descricao;

    EnumConstAmbienteReinf(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getEnumId() {
        return value;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEnumDesc() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstAmbienteReinf get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstAmbienteReinf e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
