/*
 * Repository that looks up the not-yet-bound link between an automatically generated pre price
 * table and a given base price table.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPreTabelaPrecoBaseTabBaseVincImpl extends DaoGenericEntityImpl<PreTabelaPrecoBaseTabBaseVinc, Long> {

    public PreTabelaPrecoBaseTabBaseVinc getPreTabelaGeradaAutoNaoVinc(TabelaPrecoBase tabBase) {
        Criteria crit = criteria();
        // The alias joins each link to its parent pre table, so the filter below can test that
        // table's generation timestamp as pr.dataHoraGerAuto.
        crit.createAlias("preTabelaPrecoBase", "pr");
        // Three restrictions are combined: the link has no dataHoraVinculacao, its pre table has a
        // dataHoraGerAuto, and its tabelaVinculada is the given base table. The result is read
        // through toUnique as a single link.
        return toUnique(restrictions(crit,
                isNull("dataHoraVinculacao"),
                isNotNull("pr.dataHoraGerAuto"),
                eq("tabelaVinculada", tabBase)));
    }

}
