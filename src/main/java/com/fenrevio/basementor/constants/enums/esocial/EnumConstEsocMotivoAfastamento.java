package com.fenrevio.basementor.constants.enums.esocial;

/**
 * Reasons of a leave (table 18 of eSocial) that the vacation acquisition period treats apart.
 */
public enum EnumConstEsocMotivoAfastamento {

    LICENCA_REMUNERADA("15", "Licença remunerada - lei, liberalidade da empresa ou acordo/convenção coletiva"),
    SERVICO_MILITAR("29", "Serviço militar");

    public final String value;
    private final String descricao;

    EnumConstEsocMotivoAfastamento(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstEsocMotivoAfastamento get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumConstEsocMotivoAfastamento e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
