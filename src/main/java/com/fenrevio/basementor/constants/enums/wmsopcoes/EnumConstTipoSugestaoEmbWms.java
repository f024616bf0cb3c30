package com.fenrevio.basementor.constants.enums.wmsopcoes;

/**
 * Packaging suggestion of the WMS separation (option SUGERIR_END_VAZIOS): none, or the packagings in stock.
 */
public enum EnumConstTipoSugestaoEmbWms {

    NAO_SUGERIR(0, "Não sugerir"),
    SUGERIR_EMBALAGENS_ESTOQUE(1, "Sugerir embalagens do estoque");

    public final short value;
    private final String descricao;

    EnumConstTipoSugestaoEmbWms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstTipoSugestaoEmbWms get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumConstTipoSugestaoEmbWms e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
