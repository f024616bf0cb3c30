/*
 * Turns each row of a Hibernate query into a SaldoEstoqueGeralBasico. On the first transformTuple
 * call, configure scans the alias array once, ignoring case, and stores the position of each
 * recognised column in an index field. That row and every later one are then read by those stored
 * positions. A known column the query leaves out keeps index -1 and its setter is never called, so
 * a query may return any subset of these columns. transformList hands the row list back unchanged.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * Constroi objetos do tipo SaldoEstoqueGeralBasico
 * a partir das colunas da consulta, localizando cada coluna pelo alias
 * (sem diferenciar maiusculas de minusculas).
 */
public class SaldoBasicoResultTransformer implements ResultTransformer {

    /**
     * Each String constant holds an alias to look for, and the int after it holds that alias's
     * position in the tuple, with -1 meaning the query did not return it.
     */
    private final String idEmp = "ID_EMPRESA";
    private int idEmpInd = -1;
    private final String idLoteFab = "ID_LOTE_FABRICACAO";
    private int idLoteFabInd = -1;
    private final String idGradeCor = "ID_GRADE_COR";
    private int idGradeCorInd = -1;
    private final String qtdEntDia = "QTD_ENTRADA_DIA";
    private int qtdEntDiaInd = -1;
    private final String qtdSaida = "QTD_SAIDA_DIA";
    private int qtdSaidaInd = -1;
    private final String saldoQtd = "SALDO_QTD";
    private int saldoQtdInd = -1;
    private final String saldoValor = "SALDO_VALOR";
    private int saldoValorInd = -1;
    private final String vlrPrecoMedio = "VALOR_PRECO_MEDIO";
    private int vlrPrecoMedioInd = -1;
    private final String dtSaldo = "DATA_SALDO";
    private int dtSaldoInd = -1;
    /**
     * Once true, configure returns at once, so the positions found in the first alias array stay
     * fixed for this instance and fit only queries with the same column order.
     */
    private boolean isConfigured = false;

    /**
     * Both aliases fill idCentroEstoqueInd, so a query may name the stock-centre column either
     * way; if it returns both, the one further right in the alias list wins because the loop
     * overwrites the index.
     */
    private final String idCentroEstoque = "ID_CENTRO_ESTOQUE";
    private final String idCentroEstoque_2 = "ID_C_ESTOQUE";
    private int idCentroEstoqueInd = -1;

    private final String idProduto = "ID_PRODUTO";
    private int idProdutoInd = -1;

    private final String codAuxProduto = "COD_AUX_PRODUTO";
    private int codAuxProdutoInd = -1;

    private final String codSincronizacaoProd = "COD_SINCRONIZACAO";
    private int codSincronizacaoProdInd = -1;

    private final String qtdEntradaDiaInterno = "QTD_ENTRADA_DIA_INTERNO";
    private int qtdEntradaDiaInternoInd = -1;
    private final String qtdSaidaDiaInternoProd = "QTD_SAIDA_DIA_INTERNO";
    private int qtdSaidaDiaInternInd = -1;

    /**
     * Walks the aliases left to right, records where each known name sits, skips unknown names and
     * keeps the last position of a repeated name; for example {"id_produto","SALDO_QTD"} gives
     * idProdutoInd 0 and saldoQtdInd 1, with every other index at -1.
     */
    private void configure(String[] aliases) {
        if (!isConfigured) {
            for (int i = 0; i < aliases.length; i++) {
                String o = aliases[i];
                if (o.equalsIgnoreCase(idEmp)) {
                    idEmpInd = i;
                } else if (o.equalsIgnoreCase(idLoteFab)) {
                    idLoteFabInd = i;
                } else if (o.equalsIgnoreCase(idGradeCor)) {
                    idGradeCorInd = i;
                } else if (o.equalsIgnoreCase(qtdEntDia)) {
                    qtdEntDiaInd = i;
                } else if (o.equalsIgnoreCase(qtdSaida)) {
                    qtdSaidaInd = i;
                } else if (o.equalsIgnoreCase(saldoValor)) {
                    saldoValorInd = i;
                } else if (o.equalsIgnoreCase(vlrPrecoMedio)) {
                    vlrPrecoMedioInd = i;
                } else if (o.equalsIgnoreCase(dtSaldo)) {
                    dtSaldoInd = i;
                } else if (o.equalsIgnoreCase(saldoQtd)) {
                    saldoQtdInd = i;
                } else if (o.equalsIgnoreCase(idCentroEstoque)) {
                    idCentroEstoqueInd = i;
                } else if (o.equalsIgnoreCase(idCentroEstoque_2)) {
                    idCentroEstoqueInd = i;
                } else if (o.equalsIgnoreCase(idProduto)) {
                    idProdutoInd = i;
                } else if (o.equalsIgnoreCase(codAuxProduto)) {
                    codAuxProdutoInd = i;
                } else if (o.equalsIgnoreCase(codSincronizacaoProd)) {
                    codSincronizacaoProdInd = i;
                } else if (o.equalsIgnoreCase(qtdEntradaDiaInterno)) {
                    qtdEntradaDiaInternoInd = i;
                } else if (o.equalsIgnoreCase(qtdSaidaDiaInternoProd)) {
                    qtdSaidaDiaInternInd = i;
                }
            }
            isConfigured = true;
        }
    }

    /**
     * Runs once per row; configure has to come before any index is read, since all indexes are -1
     * until the first scan.
     */
    @Override
    public Object transformTuple(Object[] tuple, String[] aliases) {

        SaldoEstoqueGeralBasico saldoDia = new SaldoEstoqueGeralBasico();

        configure(aliases);

        // The date is copied without a null check, so a null DATA_SALDO reaches setDataSaldo as
        // null; a non-null value must be a java.util.Date or the cast throws ClassCastException.
        if(dtSaldoInd >=0)
            saldoDia.setDataSaldo((Date) tuple[dtSaldoInd]);
        // Numbers are read through Number, so Integer, Long or BigDecimal all work; longValue
        // drops any fraction (a BigDecimal 42.9 becomes 42), while doubleValue keeps it. A null
        // cell leaves the object's default.
        if(idEmpInd >=0 && tuple[idEmpInd] != null)
            saldoDia.setIdEmpresa(((Number) tuple[idEmpInd]).longValue());
        if(idGradeCorInd >=0 && tuple[idGradeCorInd] != null)
            saldoDia.setIdGradeCor(((Number) tuple[idGradeCorInd]).longValue());
        if(idLoteFabInd >=0  && tuple[idLoteFabInd] != null)
            saldoDia.setIdLoteFabricacao(((Number) tuple[idLoteFabInd]).longValue());
        if(saldoQtdInd >=0 && tuple[saldoQtdInd] != null)
            saldoDia.setQuantidade(((Number) tuple[saldoQtdInd]).doubleValue());
        if(qtdEntDiaInd >=0 && tuple[qtdEntDiaInd] != null)
            saldoDia.setQuantidadeEntrada(((Number) tuple[qtdEntDiaInd]).doubleValue());
        if(qtdSaidaInd >=0 && tuple[qtdSaidaInd] != null)
            saldoDia.setQuantidadeSaida(((Number) tuple[qtdSaidaInd]).doubleValue());
        if(saldoValorInd >=0 && tuple[saldoValorInd] != null)
            saldoDia.setValor(((Number) tuple[saldoValorInd]).doubleValue());
        if(vlrPrecoMedioInd >=0  && tuple[vlrPrecoMedioInd] != null)
            saldoDia.setValorMedio(((Number) tuple[vlrPrecoMedioInd]).doubleValue());
        if(idCentroEstoqueInd >=0 && tuple[idCentroEstoqueInd] != null)
            saldoDia.setIdCentroEstoque(((Number) tuple[idCentroEstoqueInd]).longValue());
        if(idProdutoInd >=0 && tuple[idProdutoInd] != null)
            saldoDia.setIdProduto(((Number) tuple[idProdutoInd]).longValue());
        // Text cells must already be Strings, or the cast throws.
        if(codAuxProdutoInd >=0 && tuple[codAuxProdutoInd] != null)
            saldoDia.setCodAuxProduto(((String) tuple[codAuxProdutoInd]));

        if(codSincronizacaoProdInd >=0 && tuple[codSincronizacaoProdInd] != null)
            saldoDia.setCodSincronizacaoProduto(((String) tuple[codSincronizacaoProdInd]));

        if(qtdEntradaDiaInternoInd >=0 && tuple[qtdEntradaDiaInternoInd] != null)
            saldoDia.setQuantidadeEntradaInterno(((Number) tuple[qtdEntradaDiaInternoInd]).doubleValue());
        if(qtdSaidaDiaInternInd >=0 && tuple[qtdSaidaDiaInternInd] != null)
            saldoDia.setQuantidadeSaidaInterno(((Number) tuple[qtdSaidaDiaInternInd]).doubleValue());

        return saldoDia;
    }

    /**
     * Rows are fully built in transformTuple, so the list is returned as it is.
     */
    @Override
    public List transformList(List collection) {
        return collection;
    }
}
