/*
 * Returns the tax options of a company group, queried in HQL by the group's identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesImpostosImpl extends DaoGenericEntityImpl<OpcoesImpostos, Long> {

    public OpcoesImpostos getByIdGrupoEmpresa(Long idGrupoEmpresa) {
        Query cri
                = query("select distinct o"
                + " from OpcoesImpostos o"
                + " inner join o.grupoEmpresa ge"
                + " where ge.identificador=:idGrupoEmpresa");
        cri.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        // With distinct and a one-row cap, uniqueResult cannot fail on duplicate rows; it returns
        // null when nothing matches.
        cri.setMaxResults(1);
        return (OpcoesImpostos) cri.uniqueResult();
    }

}
