/*
 * Maps supplier-quotation fields to fixed string codes, used as keys of the GenericMapValues that
 * HelperCotacaoCompra passes to supplier selection; each constant keeps its code and returns it
 * from both getValue and toString.
 */
package com.fenrevio.basementorservice.helpers.impl.cotacaocompra;

import com.fenrevio.basementorservice.model.genericmap.GenericEnumInterface;

public enum GenMapFornecedorCotacao implements GenericEnumInterface {

    OBJETO_ORIGEM("OBJETO_ORIGEM"),
    ID_EMPRESA("ID_EMPRESA"),
    AQUISICAO_PREFERENCIAL("AQUISICAO_PREFERENCIAL"),
    ID_UNIDADE_FAT_FORN("ID_UNIDADE_FAT_FORN"),
    ID_GRADE_COR("ID_GRADE_COR"),
    VALOR_UNITARIO("VALOR_UNITARIO"),
    VALOR_CUSTO("VALOR_CUSTO"),
    /**
     * The code is the shorter DATA_PREV_FAT, so a lookup by code must use that text, not the
     * constant name.
     */
    DATA_PREV_FATURAMENTO("DATA_PREV_FAT"),
    RANKING("RANKING"),
    DATA_MAXIMA_ENTREGA("DATA_MAXIMA_ENTREGA"),
    PRAZO_ENTREGA_FORNECEDOR("PRAZO_ENTREGA_FORNECEDOR"),
    COND_PAG_MUTANTE("COND_PAG_MUTANTE"),
    COND_PAG_POSSUI_ENTRADA("COND_PAG_POSSUI_ENTRADA"),
    COND_PAG_NUMERO_PARCELAS("COND_PAG_NUMERO_PARCELAS"),
    COND_PAG_DIAS_ENTRE_VENCIMENTO("COND_PAG_DIAS_ENTRE_VENCIMENTO"),
    COND_PAG_PARCELAS_MUTANTE_CP("COND_PAG_PARCELAS_MUTANTE_CP"),
    COND_PAG_PARCELAS_MUTANTE_INF("COND_PAG_PARCELAS_MUTANTE_INF"),
    SELECIONADO("SELECIONADO");

    private final String codigo;

    GenMapFornecedorCotacao(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return Retorna o codigo.
     */
    @Override
    public String getValue() {
        return codigo;
    }

    @Override
    public String toString() {
        // Returning the code means string concatenation shows DATA_PREV_FAT, not
        // DATA_PREV_FATURAMENTO, for that constant.
        return this.getValue();
    }
}
