package com.fenrevio.basementor.constants.enums.estoque;


public enum EnumTipoArquivoColetorCodBarras {

    DUAS_COLUNAS(0, "Duas colunas"),
    DUAS_COLUNAS_COM_SEPARADOR(1, "Duas colunas com separador"),
    TRES_COLUNAS(2, "Tres colunas"),
    TRES_COLUNAS_COM_SEPARADOR(3, "Tres colunas com separador"),
    UMA_COLUNA(4, "Uma coluna");

    public final short value;
    private final String descricao;

    EnumTipoArquivoColetorCodBarras(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static EnumTipoArquivoColetorCodBarras get(Short shortValue) {
        if (shortValue == null) {
            return null;
        }
        for (EnumTipoArquivoColetorCodBarras e : values()) {
            if (e.value == shortValue.shortValue()) {
                return e;
            }
        }
        return null;
    }
}
