/*
 * Loads the accounting options row tied to a company group, found by the group's identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesContabeisImpl extends DaoGenericEntityImpl<OpcoesContabeis, Long> {

    public OpcoesContabeis findByGrupoEmpresa(Long idGrupoEmpresa) {
        Criteria crit = super.criteria();
        // The alias joins grupoEmpresa so the restriction can address its identifier as
        // gr.identificador.
        crit.createAlias("grupoEmpresa", "gr");
        return super.toUnique(super.restrictions(crit, eq("gr.identificador", idGrupoEmpresa)));
    }

}
