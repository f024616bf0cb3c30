package com.fenrevio.basementor.constants.enums.codigobarras;

import java.util.List;

public enum EnumConstCodigoBarras {

    CODIGO_BARRAS_EAN(0, "Codigo barras ean"),
    CODIGO_BARRAS_GRADE(1, "Codigo barras grade"),
    CODIGO_BARRAS_ID_ENTIDADE(2, "Codigo barras id entidade"),
    CODIGO_BARRAS_INVALIDO(3, "Codigo barras invalido"),
    CODIGO_BARRAS_LOTE_FABRICACAO(4, "Codigo barras lote fabricacao"),
    CODIGO_BARRAS_OS_LINHA_PROD(5, "Codigo barras os linha prod"),
    CODIGO_BARRAS_OS_SOB_ENC(6, "Codigo barras os sob enc"),
    CODIGO_BARRAS_PRE_EVENTO_OS_LINHA(7, "Codigo barras pre evento os linha"),
    CODIGO_BARRAS_PRODUTO(8, "Codigo barras produto");

    public final short value;
    private final String descricao;

    EnumConstCodigoBarras(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static List<EnumConstCodigoBarras> getCodigosBarrasDinamicos() {
        // DRAFT-BODY
        return null;
    }
}
