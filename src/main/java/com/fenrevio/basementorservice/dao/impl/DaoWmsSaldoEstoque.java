/*
 * Reads WMS stock balances and per-address usage statistics by selecting from two parameterised
 * database routines through native SQL, and maps each row with a Hibernate result transformer. The
 * balance query lives in findSaldoWMSInternal and is shared by findSaldoWMS and findSaldoWMSMap.
 * Those two differ only in the transformer they pass, so one yields WmsSaldoEstoque objects and
 * the other alias-keyed maps. Before the balance query runs, each range whose bounds are both
 * zero, and each single id of zero, is sent as null through the isZero helpers. The statistics
 * query binds its bounds unchanged. Both queries sort rows by address score.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.impl.WmsEstatisticasEndereco;
import com.fenrevio.basementor.model.impl.WmsSaldoEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfEstatisticasEnderecosWMS;
import com.fenrevio.basementorservice.dao.resulttransformer.ResultTransfSaldoEstoqueBasicoWMS;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.EstatisticasWmsParams;
import com.fenrevio.basementorservice.service.impl.wmssaldoestoque.SaldoEstoqueWmsParams;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsSaldoEstoque extends DaoGenericImpl {

    /**
     * Hibernate's shared singleton that turns each row into a map keyed by the column aliases of
     * the select list, such as ID_EMPRESA; used only by findSaldoWMSMap.
     */
    ResultTransformer RESULT_TRANSF_MAP = AliasToEntityMapResultTransformer.INSTANCE;
    /**
     * Transformers are held in fields, so one instance serves every query this repository bean
     * runs.
     */
    ResultTransfSaldoEstoqueBasicoWMS RESULT_TRANSF_BASICO = new ResultTransfSaldoEstoqueBasicoWMS();
    /**
     * Set on the statistics query only.
     */
    ResultTransfEstatisticasEnderecosWMS RESULT_TRANSF_STAT = new ResultTransfEstatisticasEnderecosWMS();


    /**
     * Returns per-address weight and volume usage for a range of companies and WMS address codes,
     * ordered by score. Unlike findSaldoWMSInternal, the bounds are bound exactly as given, so a
     * zero is sent as zero rather than as null. The raw list from the query is returned under the
     * typed signature without checking element types.
     */
    public List<WmsEstatisticasEndereco> findSaldoWMSEstatisticas(EstatisticasWmsParams params) {
        Query q = sqlQuery("" +
                " select " +
                " s.R_ID_EMPRESA as ID_EMPRESA," +
                " S.R_ID_WMS_ENDERECO AS ID_WMS_ENDERECO," +
                " S.R_WMS_ENDERECO AS WMS_ENDERECO," +
                " S.R_WMS_COD_ENDERECO AS WMS_COD_ENDERECO," +
                " S.R_SCORE_ENDERECO as SCORE_ENDERECO," +
                " S.R_PESO_UTILIZADO AS PESO_UTILIZADO," +
                " S.R_PESO_MAXIMO AS PESO_MAXIMO," +
                " S.R_PESO_DISPONIVEL AS PESO_DISPONIVEL," +
                " S.R_VOLUME_UTILIZADO AS VOLUME_UTILIZADO," +
                " S.R_VOLUME_MAXIMO AS VOLUME_MAXIMO," +
                " S.R_VOLUME_DISPONIVEL AS VOLUME_DISPONIVEL," +
                " S.R_PERC_UTIL_VOLUME AS PERC_UTIL_VOLUME," +
                " S.R_PERC_UTIL_PESO AS PERC_UTIL_PESO," +
                " S.R_ID_GRADES_VINCULADAS as ID_GRADES_VINCULADAS " +
                "from " +
                " PROCTO_EST_WMS_CONS_SAL_E_STAT( :P_ID_EMPRESA_INICIAL," +
                " :P_ID_EMPRESA_FINAL," +
                " :P_CODIGO_ENDERECO_WMS_IN," +
                " :P_CODIGO_ENDERECO_WMS_FIM," +
                " :P_TIPO_ANALISE_STAT," +
                " :P_TIPO_DISPONIBILIDADE," +
                " :P_CARREGAR_GRADES_VINCULADAS)" +
                " s order by S.R_SCORE_ENDERECO");

        q.setParameter("P_ID_EMPRESA_INICIAL", params.getIdEmpresaIn());
        q.setParameter("P_ID_EMPRESA_FINAL", params.getIdEmpresaFim());
        q.setParameter("P_CODIGO_ENDERECO_WMS_IN", params.getCodEndWmsIn());
        q.setParameter("P_CODIGO_ENDERECO_WMS_FIM", params.getCodEndWmsFim());
        // Enum-like parameters are sent as their getValue() codes, not as the objects themselves.
        q.setParameter("P_TIPO_ANALISE_STAT", params.getTipoStat().getValue());
        q.setParameter("P_TIPO_DISPONIBILIDADE", params.getTipodisp().getValue());
        // The routine takes a numeric flag, so true becomes 1 and false becomes 0, both as short.
        q.setParameter("P_CARREGAR_GRADES_VINCULADAS", params.getCarregarCaractVincEndereco() ? (short) 1 : (short) 0);

        q.setResultTransformer(RESULT_TRANSF_STAT);
        List l = q.list();
        return l;
    }

    /**
     * Typed balance rows, built by RESULT_TRANSF_BASICO.
     */
    public List<WmsSaldoEstoque> findSaldoWMS(SaldoEstoqueWmsParams params) {
        return findSaldoWMSInternal(params, RESULT_TRANSF_BASICO);
    }

    /**
     * Same query and parameters as findSaldoWMS, but each row is a map from column alias to value,
     * for callers that need the columns without a typed model.
     */
    public List<Map<String, Object>> findSaldoWMSMap(SaldoEstoqueWmsParams params) {
        return findSaldoWMSInternal(params, RESULT_TRANSF_MAP);
    }

    /**
     * Runs the balance routine for a date and a set of ranges. It then left-joins product, unit,
     * species, sub-species, maker, grade and colour tables, so a balance row is kept even when a
     * lookup row is missing. The transformer decides the element type, which is why the list is
     * raw.
     */
    private List findSaldoWMSInternal(SaldoEstoqueWmsParams params, ResultTransformer resultTransf) {

        final String query = "select S.R_ID_EMPRESA as ID_EMPRESA, S.R_DATA_SALDO as DATA_SALDO, S.R_SALDO_QTD as SALDO_QTD,\n" +
                "       S.R_QTD_ENTRADA_DIA as QTD_ENTRADA_DIA, S.R_QTD_SAIDA_DIA as QTD_SAIDA_DIA, S.R_ID_PRODUTO as ID_PRODUTO,\n" +
                "       p.nome as NOME_PRODUTO, p.codigo_auxiliar as CODIGO_AUXILIAR, u.sigla as SIGLA_UN_PROD,\n" +
                "       e.id_especie as ID_ESPECIE, e.nome as ESPECIE, se.id_sub_especie as ID_SUB_ESPECIE,\n" +
                "       se.nome as SUB_ESPECIE, f.id_fabricante as ID_FABRICANTE, f.nome as FABRICANTE,\n" +
                "       S.R_ID_LOTE_FABRICACAO as ID_LOTE_FABRICACAO, s.r_lote_fabricacao as LOTE_FABRICACAO,\n" +
                "       s.r_data_fabricacao as DATA_FAB_LOTE, s.r_data_validade as DATA_VAL_LOTE, g.id_grade_cor as ID_GRADE_COR,\n" +
                "       cc.nome as GRADE_COR, S.R_ID_WMS_ENDERECO as ID_WMS_ENDERECO, s.r_wms_endereco as WMS_ENDERECO,\n" +
                "       s.r_wms_cod_endereco as WMS_COD_ENDERECO, S.R_SALDO_QTD_ANTERIOR_RES as SALDO_QTD_ANTERIOR_RES,\n" +
                "       S.R_SALDO_QTD_RES as SALDO_QTD_RES, S.R_QTD_ENTRADA_DIA_RES as QTD_ENTRADA_DIA_RES,\n" +
                "       S.R_QTD_SAIDA_DIA_RES as QTD_SAIDA_DIA_RES, S.R_SALDO_QTD_DISPONIVEL as SALDO_QTD_DISPONIVEL,\n" +
                "       S.R_SCORE_ENDERECO as SCORE_ENDERECO, S.R_PESO_UTILIZADO as PESO_UTILIZADO,\n" +
                "       S.R_VOLUME_UTILIZADO as VOLUME_UTILIZADO\n" +
                "from PROCTO_EST_WMS_CONS_SALDO_EST(:P_DATA_POSICAO_SALDO,\n" +
                ":P_ID_PRODUTO_INICIAL, :P_ID_PRODUTO_FINAL,\n" +
                ":P_ID_GRADE_COR_INICIAL, :P_ID_GRADE_COR_FINAL,\n" +
                ":P_ID_ESPECIE_INICIAL, :P_ID_ESPECIE_FINAL,\n" +
                ":P_ID_SUB_ESP_INICIAL, :P_ID_SUB_ESP_FINAL,\n" +
                ":P_ID_FAB_INICIAL, :P_ID_FAB_FINAL,\n" +
                ":P_ID_EMPRESA_INICIAL, :P_ID_EMPRESA_FINAL,\n" +
                ":P_CODIGO_ENDERECO_WMS_IN, :P_CODIGO_ENDERECO_WMS_FIM,\n" +
                ":P_ID_L_FABRICACAO, :P_TIPO_SALDO, :P_TIPO_SALDO_QTD,:P_ID_CENTRO_ESTOQUE) S\n" +
                "left join produto p on p.id_produto = s.r_id_produto\n" +
                "left join unidade_medida u on u.id_unidade_medida = p.id_unidade_medida\n" +
                "left join especie e on e.id_especie = p.id_especie\n" +
                "left join sub_especie se on se.id_sub_especie = p.id_sub_especie\n" +
                "left join fabricante f on f.id_fabricante = p.id_fabricante\n" +
                "left join grade_cor g on g.id_grade_cor = s.r_id_grade_cor\n" +
                "left join cor cc on cc.id_cor = g.id_cor\n" +
                "order by s.r_score_endereco";


        Query q = sqlQuery(query);

        // setDate binds a date-only value, so the balance position is taken for the day, not a
        // time of day.
        q.setDate("P_DATA_POSICAO_SALDO", params.getDataSaldo());

        // Both bounds zero means no company filter: 0 and 0 are sent as null and null, while 0 and
        // 5 are sent as 0 and 5. The same rule repeats for every range below.
        if (isZero(params.getIdEmpresaIn(), params.getIdEmpresaFim())) {
            q.setParameter("P_ID_EMPRESA_INICIAL", null);
            q.setParameter("P_ID_EMPRESA_FINAL", null);
        } else {
            q.setParameter("P_ID_EMPRESA_INICIAL", params.getIdEmpresaIn());
            q.setParameter("P_ID_EMPRESA_FINAL", params.getIdEmpresaFim());
        }

        if (isZero(params.getIdProdutoIn(), params.getIdProdutoFim())) {
            q.setParameter("P_ID_PRODUTO_INICIAL", null);
            q.setParameter("P_ID_PRODUTO_FINAL", null);
        } else {
            q.setParameter("P_ID_PRODUTO_INICIAL", params.getIdProdutoIn());
            q.setParameter("P_ID_PRODUTO_FINAL", params.getIdProdutoFim());
        }

        if (isZero(params.getIdGradeCorIn(), params.getIdGradeCorFim())) {
            q.setParameter("P_ID_GRADE_COR_INICIAL", null);
            q.setParameter("P_ID_GRADE_COR_FINAL", null);
        } else {
            q.setParameter("P_ID_GRADE_COR_INICIAL", params.getIdGradeCorIn());
            q.setParameter("P_ID_GRADE_COR_FINAL", params.getIdGradeCorFim());
        }

        if (isZero(params.getIdEspecieIn(), params.getIdEspecieFim())) {
            q.setParameter("P_ID_ESPECIE_INICIAL", null);
            q.setParameter("P_ID_ESPECIE_FINAL", null);
        } else {
            q.setParameter("P_ID_ESPECIE_INICIAL", params.getIdEspecieIn());
            q.setParameter("P_ID_ESPECIE_FINAL", params.getIdEspecieFim());
        }

        if (isZero(params.getIdSubespecieIn(), params.getIdSubespecieFim())) {
            q.setParameter("P_ID_SUB_ESP_INICIAL", null);
            q.setParameter("P_ID_SUB_ESP_FINAL", null);
        } else {
            q.setParameter("P_ID_SUB_ESP_INICIAL", params.getIdSubespecieIn());
            q.setParameter("P_ID_SUB_ESP_FINAL", params.getIdSubespecieFim());
        }

        if (isZero(params.getIdFabricanteIn(), params.getIdFabricanteFim())) {
            q.setParameter("P_ID_FAB_INICIAL", null);
            q.setParameter("P_ID_FAB_FINAL", null);
        } else {
            q.setParameter("P_ID_FAB_INICIAL", params.getIdFabricanteIn());
            q.setParameter("P_ID_FAB_FINAL", params.getIdFabricanteFim());
        }

        if (isZero(params.getCodEndWmsIn(), params.getCodEndWmsFim())) {
            q.setParameter("P_CODIGO_ENDERECO_WMS_IN", null);
            q.setParameter("P_CODIGO_ENDERECO_WMS_FIM", null);
        } else {
            q.setParameter("P_CODIGO_ENDERECO_WMS_IN", params.getCodEndWmsIn());
            q.setParameter("P_CODIGO_ENDERECO_WMS_FIM", params.getCodEndWmsFim());
        }

        // Single-value filters follow the same rule, so a lot id of 0 becomes null.
        if (isZero(params.getIdLoteFabricacao())) {
            q.setParameter("P_ID_L_FABRICACAO", null);
        } else {
            q.setParameter("P_ID_L_FABRICACAO", params.getIdLoteFabricacao());
        }

        if (isZero(params.getIdCentroEstoque())) {
            q.setParameter("P_ID_CENTRO_ESTOQUE", null);
        } else {
            q.setParameter("P_ID_CENTRO_ESTOQUE", params.getIdCentroEstoque());
        }

        // The balance type codes are always sent; getTipoSaldo and getTipoSaldoQtd must be
        // non-null, or the getValue() call throws.
        q.setParameter("P_TIPO_SALDO", params.getTipoSaldo().getValue());

        q.setParameter("P_TIPO_SALDO_QTD", params.getTipoSaldoQtd().getValue());

        // Only the transformer varies between the two public callers; everything above is
        // identical.
        q.setResultTransformer(resultTransf);
        return q.list();
    }

    /**
     * True only when every given value is non-null and equal to zero; a null element makes the
     * result false, so a range like (0, null) keeps its values. A null array returns false, while
     * an empty one returns true because the loop never runs.
     */
    private boolean isZero(Long... itens) {
        if (itens == null) {
            return false;
        }
        boolean isAllZero = true;
        for (Long item : itens) {
            // item == 0 unboxes the Long for a numeric comparison; the null check before it
            // prevents an unboxing exception.
            isAllZero = isAllZero && (item != null && item == 0);
        }
        return isAllZero;
    }

    /**
     * Text form of the check: both bounds must be non-null and exactly "0". Values such as "00" or
     * " 0" do not count, and a null bound makes it false.
     */
    private boolean isZero(String idProdutoIn, String idProdutoFim) {
        return (idProdutoIn != null && idProdutoIn.equalsIgnoreCase("0")) && (idProdutoFim != null && idProdutoFim.equalsIgnoreCase("0"));
    }
}
