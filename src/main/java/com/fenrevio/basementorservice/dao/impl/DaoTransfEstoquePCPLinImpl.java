/*
 * Repository for TransfEstoquePCPLin that lists the transfers reached from a
 * PlanejamentoMateriaisProdLin through the grupoPlanejamentoMateriais association.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.TransfEstoquePCPLin;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTransfEstoquePCPLinImpl extends DaoGenericEntityImpl<TransfEstoquePCPLin, Long> {

    public List<TransfEstoquePCPLin> findTransferenciasPlanejamento(PlanejamentoMateriaisProdLin vo) {
        Criteria criteria = criteria();
        // The two aliases walk from the transfer to its group and then to the planning record. The
        // filter then compares the planning record's identificador with vo's, so vo must not be
        // null.
        criteria.createAlias("grupoPlanejamentoMateriais", "grupo");
        criteria.createAlias("grupo.planejamentoMatProdLin", "planej");
        criteria.add(eq("planej.identificador", vo.getIdentificador()));
        return criteria.list();
    }

}
