package com.fenrevio.basementor.constants.enums.impostos.inss;

/**
 * How the INSS of a fiscal model is calculated: 0 none, 1 withheld, 2 field enabled, 3 not withheld.
 */
public enum EnumConstTipoCalcInss {

    NAO_CALCULAR(0, "Não calcular"),
    CALCULAR_INSS_RETIDO(1, "Calcular INSS retido"),
    CALCULAR_INSS_HABILITAR(2, "Habilitar o campo para informar"),
    CALCULAR_INSS_NAO_RETIDO(3, "Calcular INSS não retido");

    public final short value;
    private final String descricao;

    EnumConstTipoCalcInss(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoCalcInss get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoCalcInss e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
