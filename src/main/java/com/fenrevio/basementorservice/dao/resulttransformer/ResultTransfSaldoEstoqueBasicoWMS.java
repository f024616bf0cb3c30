/*
 * Turns each row of a Hibernate query into a WmsSaldoEstoque stock-balance record, finding values
 * by column alias rather than by fixed position. Hibernate calls transformTuple once per row with
 * the row values and their aliases. The first call runs configure, which stores in the instance
 * the position of every known alias, and every later call reuses those positions. Each alias has a
 * constant name field and an index field that stays -1 when the query lacks that column, and the
 * matching property is then left at its default. transformList hands the collected list back
 * unchanged.
 */
package com.fenrevio.basementorservice.dao.resulttransformer;

import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;

import java.util.Date;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

/**
 * The index fields and the configured flag are instance state that the first row sets and nothing
 * resets, so one instance expects every tuple it sees to carry the same aliases in the same order.
 */
public class ResultTransfSaldoEstoqueBasicoWMS implements ResultTransformer {

    /**
     * Hibernate's ResultTransformer is Serializable, so this fixes the version identifier of the
     * serialized form.
     */
    private static final long serialVersionUID = 7336519635994049484L;

    /**
     * Each constant below is a column alias matched without regard to case. Its index field starts
     * at -1, meaning the column is absent, and after configure runs it holds that alias's position
     * in the tuple.
     */
    private final String idEmp = "ID_EMPRESA";
    private int idEmpInd = -1;

    private final String dtSaldo = "DATA_SALDO";
    private int dtSaldoInd = -1;

    private final String saldoQtdAnterior = "SALDO_QTD_ANTERIOR";
    private int saldoQtdAnteriorInd = -1;

    private final String saldoQtd = "SALDO_QTD";
    private int saldoQtdInd = -1;

    private final String qtdEntDia = "QTD_ENTRADA_DIA";
    private int qtdEntDiaInd = -1;

    private final String qtdSaida = "QTD_SAIDA_DIA";
    private int qtdSaidaInd = -1;

    private final String qtdReservaAnterior = "SALDO_QTD_ANTERIOR_RES";
    private int qtdReservaAnteriorInd = -1;

    private final String qtdReserva = "SALDO_QTD_RES";
    private int qtdReservaInd = -1;

    private final String qtdSaldoDisponivel = "SALDO_QTD_DISPONIVEL";
    private int qtdSaldoDisponivelInd = -1;

    private final String qtdEntDiaReserva = "QTD_ENTRADA_DIA_RES";
    private int qtdEntDiaReservaInd = -1;

    private final String qtdSaidaDiaReserva = "QTD_SAIDA_DIA_RES";
    private int qtdSaidaDiaReservaInd = -1;

    private final String scoreEndereco = "SCORE_ENDERECO";
    private int scoreEnderecoInd = -1;

    private final String idProduto = "ID_PRODUTO";
    private int idProdutoInd = -1;

    private final String nomeProduto = "NOME_PRODUTO";
    private int nomeProdutoInd = -1;

    private final String codAuxProduto = "CODIGO_AUXILIAR";
    private int codAuxProdutoInd = -1;

    private final String unProduto = "SIGLA_UN_PROD";
    private int unProdutoInd = -1;

    private final String idEspecie = "ID_ESPECIE";
    private int idEspecieInd = -1;

    private final String especie = "ESPECIE";
    private int especieInd = -1;

    private final String idSubEspecie = "ID_SUB_ESPECIE";
    private int idSubEspecieInd = -1;

    private final String subespecie = "SUB_ESPECIE";
    private int subespecieInd = -1;

    private final String idFabricante = "ID_FABRICANTE";
    private int idFabricanteInd = -1;

    private final String fabricante = "FABRICANTE";
    private int fabricanteInd = -1;

    private final String idLoteFab = "ID_LOTE_FABRICACAO";
    private int idLoteFabInd = -1;

    private final String loteFab = "LOTE_FABRICACAO";
    private int loteFabInd = -1;

    private final String dataFabLote = "DATA_FAB_LOTE";
    private int dataFabLoteInd = -1;

    private final String dataValLote = "DATA_VAL_LOTE";
    private int dataValLoteInd = -1;

    private final String idGradeCor = "ID_GRADE_COR";
    private int idGradeCorInd = -1;

    private final String nomeCor = "GRADE_COR";
    private int nomeCorInd = -1;

    private final String idWmsEndereco = "ID_WMS_ENDERECO";
    private int idWmsEnderecoInd = -1;

    private final String wmsEndereco = "WMS_ENDERECO";
    private int wmsEnderecoInd = -1;

    private final String codWmsEndereco = "WMS_COD_ENDERECO";
    private int codWmsEnderecoInd = -1;

    private final String pesoUtilizado = "PESO_UTILIZADO";
    private int pesoUtilizadoInd = -1;

    private final String volumeUtilizado = "VOLUME_UTILIZADO";
    private int volumeUtilizadoInd = -1;

    /**
     * Makes configure scan the aliases only on the first tuple. It is never set back to false.
     */
    private boolean isConfigured = false;

    // Resolves the column index of each alias once, on the first tuple
    private void configure(String[] strings) {
        // Later calls return at once, so a tuple with a different alias layout is still read with
        // the first layout's positions.
        if (!isConfigured) {
            // Matching ignores case. For example, an alias "saldo_qtd" at position 3 sets
            // saldoQtdInd to 3. An alias that matches none of the constants is ignored. If the
            // same alias appears twice, the later position wins because the index is overwritten.
            for (int i = 0; i < strings.length; i++) {
                String o = strings[i];
                if (o.equalsIgnoreCase(idEmp)) {
                    idEmpInd = i;
                } else if (o.equalsIgnoreCase(idLoteFab)) {
                    idLoteFabInd = i;
                } else if (o.equalsIgnoreCase(loteFab)) {
                    loteFabInd = i;
                } else if (o.equalsIgnoreCase(dataFabLote)) {
                    dataFabLoteInd = i;
                } else if (o.equalsIgnoreCase(dataValLote)) {
                    dataValLoteInd = i;
                } else if (o.equalsIgnoreCase(idGradeCor)) {
                    idGradeCorInd = i;
                } else if (o.equalsIgnoreCase(nomeCor)) {
                    nomeCorInd = i;
                } else if (o.equalsIgnoreCase(qtdEntDia)) {
                    qtdEntDiaInd = i;
                } else if (o.equalsIgnoreCase(qtdSaida)) {
                    qtdSaidaInd = i;
                } else if (o.equalsIgnoreCase(idProduto)) {
                    idProdutoInd = i;
                } else if (o.equalsIgnoreCase(nomeProduto)) {
                    nomeProdutoInd = i;
                } else if (o.equalsIgnoreCase(codAuxProduto)) {
                    codAuxProdutoInd = i;
                } else if (o.equalsIgnoreCase(unProduto)) {
                    unProdutoInd = i;
                } else if (o.equalsIgnoreCase(dtSaldo)) {
                    dtSaldoInd = i;
                } else if (o.equalsIgnoreCase(saldoQtdAnterior)) {
                    saldoQtdAnteriorInd = i;
                } else if (o.equalsIgnoreCase(saldoQtd)) {
                    saldoQtdInd = i;
                } else if (o.equalsIgnoreCase(idWmsEndereco)) {
                    idWmsEnderecoInd = i;
                } else if (o.equalsIgnoreCase(idWmsEndereco)) {
                    idWmsEnderecoInd = i;
                } else if (o.equalsIgnoreCase(codWmsEndereco)) {
                    codWmsEnderecoInd = i;
                } else if (o.equalsIgnoreCase(wmsEndereco)) {
                    wmsEnderecoInd = i;
                } else if (o.equalsIgnoreCase(idEspecie)) {
                    idEspecieInd = i;
                } else if (o.equalsIgnoreCase(especie)) {
                    especieInd = i;
                } else if (o.equalsIgnoreCase(idSubEspecie)) {
                    idSubEspecieInd = i;
                } else if (o.equalsIgnoreCase(subespecie)) {
                    subespecieInd = i;
                } else if (o.equalsIgnoreCase(idFabricante)) {
                    idFabricanteInd = i;
                } else if (o.equalsIgnoreCase(fabricante)) {
                    fabricanteInd = i;
                } else if (o.equalsIgnoreCase(qtdEntDiaReserva)) {
                    qtdEntDiaReservaInd = i;
                } else if (o.equalsIgnoreCase(qtdSaidaDiaReserva)) {
                    qtdSaidaDiaReservaInd = i;
                } else if (o.equalsIgnoreCase(qtdReservaAnterior)) {
                    qtdReservaAnteriorInd = i;
                } else if (o.equalsIgnoreCase(qtdReserva)) {
                    qtdReservaInd = i;
                } else if (o.equalsIgnoreCase(qtdSaldoDisponivel)) {
                    qtdSaldoDisponivelInd = i;
                } else if (o.equalsIgnoreCase(scoreEndereco)) {
                    scoreEnderecoInd = i;
                } else if (o.equalsIgnoreCase(pesoUtilizado)) {
                    pesoUtilizadoInd = i;
                } else if (o.equalsIgnoreCase(volumeUtilizado)) {
                    volumeUtilizadoInd = i;
                }
            }
            // This is set after the scan even when no alias matched, and then every record comes
            // out with all properties left unset.
            isConfigured = true;
        }
    }

    /**
     * Builds a fresh record for each row. configure is called before any index is read so that the
     * positions exist on the first row. Each property is guarded by its index being >= 0 and,
     * except for the balance date, by the value being non-null, so missing or null columns leave
     * the record's defaults in place.
     */
    @Override
    public Object transformTuple(Object[] os, String[] strings) {
        WmsSaldoEstoque s = new WmsSaldoEstoque();
        configure(strings);
        // DATA_SALDO has no null check. When the column exists, its value, null included, is
        // passed straight to setDataSaldo.
        if (dtSaldoInd >= 0) {
            s.setDataSaldo((Date) os[dtSaldoInd]);
        }
        // Numeric ids are read through Number rather than a specific class, so any numeric type
        // the driver returns is accepted. For example, a BigDecimal 42 becomes 42L, while
        // longValue drops any fraction. A non-numeric value here throws ClassCastException.
        if (idEmpInd >= 0 && os[idEmpInd] != null) {
            s.setIdEmpresa(((Number) os[idEmpInd]).longValue());
        }
        if (idGradeCorInd >= 0 && os[idGradeCorInd] != null) {
            s.setIdGradeCor(((Number) os[idGradeCorInd]).longValue());
        }
        // String columns are cast directly, so a value the driver returns as a number or another
        // type fails with ClassCastException rather than being converted.
        if (nomeCorInd >= 0 && os[nomeCorInd] != null) {
            s.setNomeCor((String) os[nomeCorInd]);
        }
        if (idLoteFabInd >= 0 && os[idLoteFabInd] != null) {
            s.setIdLoteFabricacao(((Number) os[idLoteFabInd]).longValue());
        }
        if (loteFabInd >= 0 && os[loteFabInd] != null) {
            s.setLoteFabricacao(((String) os[loteFabInd]));
        }
        // Date columns are cast directly, so the driver must return a java.util.Date or a subtype
        // such as java.sql.Timestamp, or a ClassCastException follows.
        if (dataFabLoteInd >= 0 && os[dataFabLoteInd] != null) {
            s.setDataFabricacaoLote(((Date) os[dataFabLoteInd]));
        }
        if (dataValLoteInd >= 0 && os[dataValLoteInd] != null) {
            s.setDataValidLote(((Date) os[dataValLoteInd]));
        }
        if (saldoQtdAnteriorInd >= 0 && os[saldoQtdAnteriorInd] != null) {
            s.setSaldoAtual(((Number) os[saldoQtdAnteriorInd]).doubleValue());
        }
        if (saldoQtdInd >= 0 && os[saldoQtdInd] != null) {
            s.setSaldoAtual(((Number) os[saldoQtdInd]).doubleValue());
        }
        // Quantities are widened with doubleValue. For example, a BigDecimal 12.50 becomes 12.5,
        // and very large or very precise decimals round to the nearest double.
        if (qtdEntDiaInd >= 0 && os[qtdEntDiaInd] != null) {
            s.setQtdEntradaDia(((Number) os[qtdEntDiaInd]).doubleValue());
        }
        if (qtdSaidaInd >= 0 && os[qtdSaidaInd] != null) {
            s.setQtdSaidaDia(((Number) os[qtdSaidaInd]).doubleValue());
        }
        if (codWmsEnderecoInd >= 0 && os[codWmsEnderecoInd] != null) {
            s.setCodWmsEndereco((String) os[codWmsEnderecoInd]);
        }
        if (wmsEnderecoInd >= 0 && os[wmsEnderecoInd] != null) {
            s.setWmsEndereco((String) os[wmsEnderecoInd]);
        }
        if (idWmsEnderecoInd >= 0 && os[idWmsEnderecoInd] != null) {
            s.setIdWmsEndereco(((Number) os[idWmsEnderecoInd]).longValue());
        }
        if (idProdutoInd >= 0 && os[idProdutoInd] != null) {
            s.setIdProduto(((Number) os[idProdutoInd]).longValue());
        }
        if (nomeProdutoInd >= 0 && os[nomeProdutoInd] != null) {
            s.setProduto((String) os[nomeProdutoInd]);
        }
        if (codAuxProdutoInd >= 0 && os[codAuxProdutoInd] != null) {
            s.setCodAuxproduto((String) os[codAuxProdutoInd]);
        }
        if (unProdutoInd >= 0 && os[unProdutoInd] != null) {
            s.setUnMedidaProduto((String) os[unProdutoInd]);
        }
        if (idEspecieInd >= 0 && os[idEspecieInd] != null) {
            s.setIdEspecie(((Number) os[idEspecieInd]).longValue());
        }
        if (especieInd >= 0 && os[especieInd] != null) {
            s.setEspecie((String) os[especieInd]);
        }
        if (idSubEspecieInd >= 0 && os[idSubEspecieInd] != null) {
            s.setIdSubespecie(((Number) os[idSubEspecieInd]).longValue());
        }
        if (subespecieInd >= 0 && os[subespecieInd] != null) {
            s.setSubespecie((String) os[subespecieInd]);
        }
        if (idFabricanteInd >= 0 && os[idFabricanteInd] != null) {
            s.setIdFabricante(((Number) os[idFabricanteInd]).longValue());
        }
        if (fabricanteInd >= 0 && os[fabricanteInd] != null) {
            s.setFabricante((String) os[fabricanteInd]);
        }
        if (qtdEntDiaReservaInd >= 0 && os[qtdEntDiaReservaInd] != null) {
            s.setQtdEntradaDiaReserva(((Number) os[qtdEntDiaReservaInd]).doubleValue());
        }
        if (qtdSaidaDiaReservaInd >= 0 && os[qtdSaidaDiaReservaInd] != null) {
            s.setQtdSaidaDiaReserva(((Number) os[qtdSaidaDiaReservaInd]).doubleValue());
        }
        if (qtdReservaAnteriorInd >= 0 && os[qtdReservaAnteriorInd] != null) {
            s.setQtdReservaAnterior(((Number) os[qtdReservaAnteriorInd]).doubleValue());
        }
        if (qtdReservaInd >= 0 && os[qtdReservaInd] != null) {
            s.setQtdReserva(((Number) os[qtdReservaInd]).doubleValue());
        }
        if (qtdSaldoDisponivelInd >= 0 && os[qtdSaldoDisponivelInd] != null) {
            s.setSaldoAtualDisponivel(((Number) os[qtdSaldoDisponivelInd]).doubleValue());
        }
        if (scoreEnderecoInd >= 0 && os[scoreEnderecoInd] != null) {
            s.setScoreEndereco(((Number) os[scoreEnderecoInd]).doubleValue());
        }
        if (pesoUtilizadoInd >= 0 && os[pesoUtilizadoInd] != null) {
            s.setPesoUtilizado(((Number) os[pesoUtilizadoInd]).doubleValue());
        }
        if (volumeUtilizadoInd >= 0 && os[volumeUtilizadoInd] != null) {
            s.setVolumeUtilizado(((Number) os[volumeUtilizadoInd]).doubleValue());
        }
        // A new record is created for every row, so rows never share an instance even though they
        // share the resolved indexes.
        return s;
    }

    /**
     * Rows are already complete records after transformTuple, so the list is returned as is, with
     * no grouping, sorting or removal of duplicates.
     */
    @Override
    public List transformList(List list) {
        return list;
    }

}
