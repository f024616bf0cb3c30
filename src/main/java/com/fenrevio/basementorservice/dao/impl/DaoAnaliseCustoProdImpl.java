/*
 * Reads the hourly cost of each productive cell in a cost analysis and starts that analysis's
 * processing inside the database.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAnaliseCustoProdImpl extends DaoGenericEntityImpl<AnaliseCustoProd, Long> {

    public List<Map<String, Object>> getValorHoraCelulasProd(Long idAnaliseCusto) {
        // Yields one row per linked cell, with its identifier and hourly cost aliased
        // ID_CELULA_PRODUTIVA and VALOR_HORA.
        Query q = query("select c.identificador as ID_CELULA_PRODUTIVA, acc.custoHora as VALOR_HORA from AnaliseCustoProd a inner join a.analiseCustoCelProd acc inner join acc.celulaProdutiva c where a.identificador =:idanalise");
        q.setLong("idanalise", idAnaliseCusto);
        return toHashList(q);
    }

    public void processarAnaliseProducao(AnaliseCustoProd analiseCustoProd) {
        // Runs a stored procedure through a native statement with the analysis identifier; the
        // update count is discarded.
        final javax.persistence.Query sq = sqlQuery("execute procedure PROCTO_PCP_PROC_ANALISE_CUSTO(:id_analise_custo_prod)");
        sq.setParameter("id_analise_custo_prod", analiseCustoProd.getIdentificador());
        sq.executeUpdate();
    }

}
