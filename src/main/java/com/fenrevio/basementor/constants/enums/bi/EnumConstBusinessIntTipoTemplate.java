package com.fenrevio.basementor.constants.enums.bi;

/**
 * Template of a business-intelligence report: a Jasper report or a Word document.
 */
public enum EnumConstBusinessIntTipoTemplate {

    JASPER_PRINT(0, "Relatório Jasper"),
    WORD(1, "Documento Word");

    public final short value;
    private final String descricao;

    EnumConstBusinessIntTipoTemplate(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstBusinessIntTipoTemplate get(Number value) {
        if (value == null) {
            return null;
        }
        for (EnumConstBusinessIntTipoTemplate e : values()) {
            if (e.value == value.longValue()) {
                return e;
            }
        }
        return null;
    }
}
