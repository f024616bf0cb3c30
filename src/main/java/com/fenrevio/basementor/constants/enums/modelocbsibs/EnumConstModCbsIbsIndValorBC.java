package com.fenrevio.basementor.constants.enums.modelocbsibs;

/**
 * How a value enters the CBS/IBS base on a CBS/IBS fiscal model: not considered, added or subtracted.
 */
public enum EnumConstModCbsIbsIndValorBC {

    NAO_CONSIDERAR(0, "Não considerar"),
    SOMA(1, "Somar à base"),
    SUBTRAI(2, "Subtrair da base");

    public final short value;
    private final String descricao;

    EnumConstModCbsIbsIndValorBC(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getCodigo() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstModCbsIbsIndValorBC get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstModCbsIbsIndValorBC e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
