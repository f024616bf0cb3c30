package com.fenrevio.basementor.constants.enums.regimetributario;

/**
 * Tax regime of the issuer, by the NF-e CRT code (RegimeTributario.codigo). Codes 1, 2 and 4 are Simples Nacional
 * regimes, which use CSOSN.
 */
public enum EnumConstRegimeTributario {

    SIMPLES_NACIONAL(1, "Simples Nacional"),
    SIMPLES_NACIONAL_EXCESSO_SUBLIMITE(2, "Simples Nacional - excesso de sublimite da receita bruta"),
    REGIME_NORMAL(3, "Regime normal"),
    SIMPLES_NACIONAL_MEI(4, "Simples Nacional - Microempreendedor Individual (MEI)");

    public final short value;
    private final String descricao;

    EnumConstRegimeTributario(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstRegimeTributario valueOfCodigo(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstRegimeTributario e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
