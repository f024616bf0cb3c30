/*
 * Maps each Hibernate result row to a SaldoEstoqueGeralDetBasico stock-balance detail, finding
 * columns by alias instead of fixed position. The first transformTuple call runs configure, which
 * stores each recognised alias's position in the instance and sets a flag so that later rows reuse
 * those positions. Index fields start at -1 and stay there for aliases the query lacks, and
 * transformTuple then skips the matching property. transformList passes the list through
 * unchanged.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralDetBasico;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * The index fields and the flag are instance state set once by the first row, so an instance
 * expects every row to share that row's alias order.
 */
public class SaldoBasicoDetResultTransformer implements ResultTransformer {

    /**
     * Each alias constant has an index field that is -1 until configure finds the alias. It stays
     * -1 when the query has no such column.
     */
    private final String idEmp = "ID_EMPRESA";
    private int idEmpInd = -1;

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

    private final String idProduto = "ID_PRODUTO";
    private int idProdutoInd = -1;

    private final String codAuxProduto = "COD_AUX_PRODUTO";
    private int codAuxProdutoInd = -1;

    private final String codSincronizacaoProd = "COD_SINCRONIZACAO";
    private int codSincronizacaoProdInd = -1;

    private final String saldoQtdAnterior = "SALDO_QTD_ANTERIOR";
    private int saldoQtdAnteriorInd = -1;

    private final String saldoValorAnteriorInterno = "SALDO_VALOR_ANTERIOR";
    private int saldoValorAnteriorInternoInd = -1;

    private final String ncm = "NCM";
    private int ncmInd = -1;

    private final String produto = "PRODUTO";
    private int produtoInd = -1;

    private final String unidadeMedida = "UNIDADE_MEDIDA";
    private int unidadeMedidaInd = -1;

    private final String loteFabricacao = "LOTE_FABRICACAO";
    private int loteFabricacaoInd = -1;

    private final String idLoteFabricacao = "ID_LOTE_FABRICACAO";
    private int idLoteFabricacaoInd = -1;

    private final String dataFabricacao = "DATA_FABRICACAO";
    private int dataFabricacaoInd = -1;

    private final String dataValidade = "DATA_VALIDADE";
    private int dataValidadeInd = -1;

    private final String idGradeCor = "ID_GRADE_COR";
    private int idGradeCorInd = -1;

    private final String idCentroEstoque = "ID_CENTRO_ESTOQUE";
    private int idCentroEstoqueInd = -1;

    /**
     * Stops configure from scanning the aliases again after the first row. It is never reset.
     */
    private boolean isConfigured = false;

    // Resolves the column index of each alias once, on the first tuple
    private void configure(String[] strings) {
        if (!isConfigured) {
            // Compares against literal alias text without regard to case, so editing the constant
            // fields above does not change which aliases are recognised. For example, an alias
            // "produto" at position 5 sets produtoInd to 5. Exact matching keeps PRODUTO apart
            // from ID_PRODUTO and COD_AUX_PRODUTO. Unknown aliases are ignored, and a repeated
            // alias keeps its last position.
            for (int i = 0; i < strings.length; i++) {
                String o = strings[i];
                if (o.equalsIgnoreCase("ID_EMPRESA")) {
                    idEmpInd = i;
                } else if (o.equalsIgnoreCase("NCM")) {
                    ncmInd = i;
                } else if (o.equalsIgnoreCase("SALDO_QTD_ANTERIOR")) {
                    saldoQtdAnteriorInd = i;
                } else if (o.equalsIgnoreCase("QTD_ENTRADA_DIA")) {
                    qtdEntDiaInd = i;
                } else if (o.equalsIgnoreCase("QTD_SAIDA_DIA")) {
                    qtdSaidaInd = i;
                } else if (o.equalsIgnoreCase("SALDO_VALOR")) {
                    saldoValorInd = i;
                } else if (o.equalsIgnoreCase("VALOR_PRECO_MEDIO")) {
                    vlrPrecoMedioInd = i;
                } else if (o.equalsIgnoreCase("DATA_SALDO")) {
                    dtSaldoInd = i;
                } else if (o.equalsIgnoreCase("SALDO_QTD")) {
                    saldoQtdInd = i;
                } else if (o.equalsIgnoreCase("UNIDADE_MEDIDA")) {
                    unidadeMedidaInd = i;
                } else if (o.equalsIgnoreCase("LOTE_FABRICACAO")) {
                    loteFabricacaoInd = i;
                } else if (o.equalsIgnoreCase("DATA_FABRICACAO")) {
                    dataFabricacaoInd = i;
                } else if (o.equalsIgnoreCase("DATA_VALIDADE")) {
                    dataValidadeInd = i;
                } else if (o.equalsIgnoreCase("ID_GRADE_COR")) {
                    idGradeCorInd = i;
                } else if (o.equalsIgnoreCase("ID_LOTE_FABRICACAO")) {
                    idLoteFabricacaoInd = i;
                } else if (o.equalsIgnoreCase("ID_CENTRO_ESTOQUE")) {
                    idCentroEstoqueInd = i;
                } else if (o.equalsIgnoreCase("SALDO_VALOR_ANTERIOR")) {
                    saldoValorAnteriorInternoInd = i;
                } else if (o.equalsIgnoreCase("ID_PRODUTO")) {
                    idProdutoInd = i;
                } else if (o.equalsIgnoreCase("COD_AUX_PRODUTO")) {
                    codAuxProdutoInd = i;
                } else if (o.equalsIgnoreCase("COD_SINCRONIZACAO")) {
                    codSincronizacaoProdInd = i;
                } else if (o.equalsIgnoreCase("PRODUTO")) {
                    produtoInd = i;
                }
            }
            // This is set even if nothing matched, and then every row becomes a record holding
            // only defaults.
            isConfigured = true;
        }

    }

    /**
     * Creates a new record per row, resolves the indexes first, then copies each present column. A
     * value is skipped when its index is -1 or, except for the balance date, when it is null,
     * which leaves the record's default.
     */
    @Override
    public Object transformTuple(Object[] os, String[] strings) {
        SaldoEstoqueGeralDetBasico s = new SaldoEstoqueGeralDetBasico();
        configure(strings);
        // DATA_SALDO is copied without a null check, so a null date is set on the record
        // explicitly.
        if (dtSaldoInd >= 0) {
            s.setDataSaldo((Date) os[dtSaldoInd]);
        }
        // Ids accept any Number through longValue. For example, Integer 7 and BigDecimal 7 both
        // give 7L. A fraction is dropped, and a non-numeric value throws ClassCastException.
        if (idEmpInd >= 0 && os[idEmpInd] != null) {
            s.setIdEmpresa(((Number) os[idEmpInd]).longValue());
        }
        if (idGradeCorInd >= 0 && os[idGradeCorInd] != null) {
            s.setIdGradeCor(((Number) os[idGradeCorInd]).longValue());
        }
        if (idLoteFabricacaoInd >= 0 && os[idLoteFabricacaoInd] != null) {
            s.setIdLoteFabricacao(((Number) os[idLoteFabricacaoInd]).longValue());
        }
        if (idCentroEstoqueInd >= 0 && os[idCentroEstoqueInd] != null) {
            s.setIdCentroEstoque(((Number) os[idCentroEstoqueInd]).longValue());
        }
        // Text columns are cast to String directly, so a value the driver returns as a number
        // fails with ClassCastException rather than being converted.
        if (ncmInd >= 0 && os[ncmInd] != null) {
            s.setNcm(((String) os[ncmInd]));
        }
        if (unidadeMedidaInd >= 0 && os[unidadeMedidaInd] != null) {
            s.setUnidadeMedida(((String) os[unidadeMedidaInd]));
        }
        // Quantities and money values are converted with doubleValue. For example, a BigDecimal
        // 10.250 gives 10.25, and high-precision decimals round to the nearest double.
        if (saldoQtdInd >= 0 && os[saldoQtdInd] != null) {
            s.setQuantidade(((Number) os[saldoQtdInd]).doubleValue());
        }
        if (qtdEntDiaInd >= 0 && os[qtdEntDiaInd] != null) {
            s.setQuantidadeEntrada(((Number) os[qtdEntDiaInd]).doubleValue());
        }
        if (qtdSaidaInd >= 0 && os[qtdSaidaInd] != null) {
            s.setQuantidadeSaida(((Number) os[qtdSaidaInd]).doubleValue());
        }
        if (saldoValorInd >= 0 && os[saldoValorInd] != null) {
            s.setValor(((Number) os[saldoValorInd]).doubleValue());
        }
        if (vlrPrecoMedioInd >= 0 && os[vlrPrecoMedioInd] != null) {
            s.setValorMedio(((Number) os[vlrPrecoMedioInd]).doubleValue());
        }
        if (produtoInd >= 0 && os[produtoInd] != null) {
            s.setNomeProduto((String) os[produtoInd]);
        }
        if (idProdutoInd >= 0 && os[idProdutoInd] != null) {
            s.setIdProduto(((Number) os[idProdutoInd]).longValue());
        }
        if (codAuxProdutoInd >= 0 && os[codAuxProdutoInd] != null) {
            s.setCodAuxProduto(((String) os[codAuxProdutoInd]));
        }
        if (codSincronizacaoProdInd >= 0 && os[codSincronizacaoProdInd] != null) {
            s.setCodSincronizacaoProduto(((String) os[codSincronizacaoProdInd]));
        }
        if (saldoQtdAnteriorInd >= 0 && os[saldoQtdAnteriorInd] != null) {
            s.setQuantidadeAnterior(((Number) os[saldoQtdAnteriorInd]).doubleValue());
        }
        if (saldoValorAnteriorInternoInd >= 0 && os[saldoValorAnteriorInternoInd] != null) {
            s.setValorAnterior(((Number) os[saldoValorAnteriorInternoInd]).doubleValue());
        }
        if (loteFabricacaoInd >= 0 && os[loteFabricacaoInd] != null) {
            s.setLoteFabricacao(((String) os[loteFabricacaoInd]));
        }
        // Dates are cast directly, so the driver must hand back a java.util.Date or a subtype such
        // as java.sql.Timestamp.
        if (dataFabricacaoInd >= 0 && os[dataFabricacaoInd] != null) {
            s.setDataFabricacao(((Date) os[dataFabricacaoInd]));
        }
        if (dataValidadeInd >= 0 && os[dataValidadeInd] != null) {
            s.setDataValidade(((Date) os[dataValidadeInd]));
        }
        return s;
    }

    /**
     * Each element is already a finished record, so the list goes back unchanged, with no grouping
     * or removal of duplicates.
     */
    @Override
    public List transformList(List list) {
        return list;
    }

}
