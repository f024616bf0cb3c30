/*
 * Repository for GrupoUsuarioCentroEstoque rows, each of which links a grupo to a centroEstoque.
 * Besides the inherited generic access, it looks up the single row for one such pair.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.GrupoUsuarioCentroEstoque;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoUsuarioCentroEstoqueImpl extends DaoGenericEntityImpl<GrupoUsuarioCentroEstoque, Long> {

    public DaoGrupoUsuarioCentroEstoqueImpl() {
    }

    public GrupoUsuarioCentroEstoque findPermissaoGrupoAcessoCentroEstoque(Grupo grupo, CentroEstoque centroEst) {
        Criteria criteria = criteria();
        // Both restrictions go on the same criteria, so a row must match the group and the stock
        // centre together; the criteria is then handed to toUnique to get one result.
        criteria.add(eq("grupo", grupo));
        criteria.add(eq("centroEstoque", centroEst));
        return toUnique(criteria);
    }

}
