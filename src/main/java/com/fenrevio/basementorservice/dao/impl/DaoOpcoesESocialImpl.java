/*
 * Finds the eSocial options of a company from the company's id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesESocialImpl extends DaoGenericEntityImpl<OpcoesESocial, Long> {

    public OpcoesESocial getByIdEmpresa(Long idEmpresa) {
        Criteria crit = super.criteria();
        // The company is reached only through empresaRh, so both aliases must exist before the
        // filter on e.identificador.
        crit.createAlias("empresaRh", "eh");
        crit.createAlias("eh.empresa", "e");
        return super.toUnique(super.restrictions(crit, eq("e.identificador", idEmpresa)));
    }
}
