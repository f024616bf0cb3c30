/*
 * Fetches the ParametrizacaoImpostosFrete configured for a company group, matched on the entity
 * itself.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ParametrizacaoImpostosFrete;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoImpostosFreteImpl extends DaoGenericEntityImpl<ParametrizacaoImpostosFrete, Long> {

    public ParametrizacaoImpostosFrete pesquisarParametrizacaoImpostosFreteModeloFiscalPorGrupoEmpresa(GrupoEmpresa grupoEmpresa) {
        Query q = query("SELECT p FROM ParametrizacaoImpostosFrete p WHERE p.grupoEmpresa = :grupoEmpresa");
        q.setEntity("grupoEmpresa", grupoEmpresa);
        // There is no ORDER BY, so capping at one row returns an arbitrary match when a group has
        // several, and null when it has none.
        q.setMaxResults(1);
        return (ParametrizacaoImpostosFrete) q.uniqueResult();
    }
}
