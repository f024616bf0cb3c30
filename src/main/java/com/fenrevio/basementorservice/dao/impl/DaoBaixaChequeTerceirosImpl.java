/*
 * Repository for BaixaChequeTerceiros rows. It adds one HQL lookup that returns every row whose
 * chequeTerceiros association is the given entity. All other persistence operations come from the
 * generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBaixaChequeTerceirosImpl extends DaoGenericEntityImpl<BaixaChequeTerceiros, Long>{

    public List<BaixaChequeTerceiros> pesquisarBaixaChequeTerceirosPorChequeTerceiros(ChequeTerceiros chequeTerceiros) {
        Query q = query("FROM BaixaChequeTerceiros BC "
                + "      WHERE BC.chequeTerceiros = :chequeTerceiros");
        // The parameter is bound with setEntity, so it is compared as an entity association rather
        // than as a raw id value.
        q.setEntity("chequeTerceiros", chequeTerceiros);
        return q.list();
    }
}
