/*
 * Spring repository for EmpresaContabilidade that adds one lookup to the generic DAO: the
 * accounting record of a company, found by equality on its empresa association.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmpresaContabilidadeImpl extends DaoGenericEntityImpl<EmpresaContabilidade, Long> {

    public EmpresaContabilidade findByEmpresa(Empresa empresa) {
        return toUnique(restrictions(criteria(),
                eq("empresa", empresa)));
    }

}
