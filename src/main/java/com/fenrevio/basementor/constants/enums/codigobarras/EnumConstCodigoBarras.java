package com.fenrevio.basementor.constants.enums.codigobarras;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of barcode read by the system. The dynamic ones are 15 digits: a two-digit prefix (the code) and the
 * 13-digit identifier of the record.
 */
public enum EnumConstCodigoBarras {

    CODIGO_BARRAS_EAN("", "Código EAN"),
    CODIGO_BARRAS_ID_ENTIDADE("", "Identificador da entidade"),
    CODIGO_BARRAS_INVALIDO("", "Código inválido"),
    CODIGO_BARRAS_PRODUTO("10", "Produto"),
    CODIGO_BARRAS_GRADE("11", "Grade do produto"),
    CODIGO_BARRAS_LOTE_FABRICACAO("12", "Lote de fabricação"),
    CODIGO_BARRAS_OS_LINHA_PROD("13", "Ordem de serviço de linha de produção"),
    CODIGO_BARRAS_OS_SOB_ENC("14", "Ordem de serviço sob encomenda"),
    CODIGO_BARRAS_PRE_EVENTO_OS_LINHA("15", "Pré-evento de ordem de serviço de linha de produção");

    public final String value;
    private final String descricao;

    EnumConstCodigoBarras(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    /**
     * The kinds whose code carries a prefix, in declaration order.
     */
    public static List<EnumConstCodigoBarras> getCodigosBarrasDinamicos() {
        List<EnumConstCodigoBarras> ret = new ArrayList<>();
        for (EnumConstCodigoBarras e : values()) {
            if (!e.value.isEmpty()) {
                ret.add(e);
            }
        }
        return ret;
    }
}
