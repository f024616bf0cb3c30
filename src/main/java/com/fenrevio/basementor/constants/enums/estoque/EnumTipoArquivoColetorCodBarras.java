package com.fenrevio.basementor.constants.enums.estoque;

/**
 * Layout of the text file of a barcode collector: one, two or three columns, with or without separator.
 */
public enum EnumTipoArquivoColetorCodBarras {

    UMA_COLUNA(0, "Uma coluna"),
    DUAS_COLUNAS(1, "Duas colunas"),
    DUAS_COLUNAS_COM_SEPARADOR(2, "Duas colunas com separador"),
    TRES_COLUNAS(3, "Três colunas"),
    TRES_COLUNAS_COM_SEPARADOR(4, "Três colunas com separador");

    public final short value;
    private final String descricao;

    EnumTipoArquivoColetorCodBarras(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumTipoArquivoColetorCodBarras get(Short value) {
        if (value == null) {
            return null;
        }
        for (EnumTipoArquivoColetorCodBarras e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
