/*
 * Finds the title-settlement integrations linked to a given settlement group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.IntegracaoBaixaTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoBaixaTitulosImpl extends DaoGenericEntityImpl<IntegracaoBaixaTitulos, Long> {

    public List<IntegracaoBaixaTitulos> pesquisarIntegracaoBaixaTituloPorGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
        // Because of the inner join through gruposDeBaixa, an integration appears once per
        // matching link, so two links to forms of the same group return it twice; no distinct is
        // applied.
        Query q = query("SELECT i FROM IntegracaoBaixaTitulos i INNER JOIN i.gruposDeBaixa g WHERE g.grupoDeBaixaFormas.grupoDeBaixa = :grupoDeBaixa");
        q.setParameter("grupoDeBaixa", grupoDeBaixa);
        return q.getResultList();
    }

}
