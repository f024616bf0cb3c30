/*
 * Repository for GrupoDeBaixaFormas with two queries: a lookup by linked compensation group, and a
 * period query over the payment forms of a company group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoDeBaixaFormasImpl extends DaoGenericEntityImpl<GrupoDeBaixaFormas, java.lang.Long> {

    /**
     * Finds the forma whose grupoBaixaCompensacao is the given group and returns it as a single
     * result through toUnique.
     */
    public GrupoDeBaixaFormas getGrupoDeBaixaVinculadoCompensacao(GrupoDeBaixa grupo) {
        return toUnique(restrictions(eq("grupoBaixaCompensacao", grupo)));
    }

    /**
     * Returns distinct formas of groups liquidated within the inclusive date range for companies
     * in grupoEmpresa. The left join keeps formas that have no integration row, since integ is
     * then null, as well as those whose integration has no loteContabil.
     */
    public List<GrupoDeBaixaFormas> baixasPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        String q = "select distinct gbf "
                + "  from GrupoDeBaixa b "
                + " inner join b.grupoDeBaixaFormas gbf "
                + " left join gbf.integracaoBaixaTituloGrupoBaixaFormas integ"
                + " where b.dataLiquidacao between :dataInicial and :dataFinal "
                + " and integ.loteContabil is null"
                + " and b.empresa.empresaDados.grupoEmpresa = :grupoEmpresa";
        Query query = query(q);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);
        query.setParameter("grupoEmpresa", grupoEmpresa);
        return query.list();
    }

}
