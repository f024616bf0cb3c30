package com.fenrevio.basementor.constants.enums.situacaocobranca;

/**
 * Collection situation of a billing portfolio (SituacaoCobranca.tipoCobranca).
 */
public enum EnumConstSituacaoCobranca {

    SIMPLES(0, "Cobrança simples"),
    DESCONTADA(1, "Cobrança descontada"),
    CARTORIO(2, "Em cartório"),
    PROTESTADA(3, "Protestada"),
    SUSTADO(4, "Protesto sustado");

    public final short value;
    private final String descricao;

    EnumConstSituacaoCobranca(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }

    public short getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSituacaoCobranca get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstSituacaoCobranca e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
