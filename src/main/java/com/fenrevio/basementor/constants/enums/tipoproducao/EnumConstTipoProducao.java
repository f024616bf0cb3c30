package com.fenrevio.basementor.constants.enums.tipoproducao;

/**
 * Kind of a production type (TipoProducao.tipo): good production, scrap (refugo) or leftover (sobra).
 */
public enum EnumConstTipoProducao {

    PRODUCAO(0, "Produção"),
    REFUGO(1, "Refugo"),
    SOBRA(2, "Sobra");

    public final short value;
    private final String descricao;

    EnumConstTipoProducao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoProducao get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoProducao e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }

    public boolean isRefugoSobra() {
        return this == REFUGO || this == SOBRA;
    }
}
