/*
 * Spring repository for EmpresaFinanceiro that adds one lookup to the inherited generic
 * operations: the single financial record of a company, found by equality on its empresa
 * association.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmpresaFinanceiroImpl extends DaoGenericEntityImpl<EmpresaFinanceiro, Long> {
    public EmpresaFinanceiro findByEmpresa(Empresa empresa) {
        return toUnique(restrictions(criteria(),
                eq("empresa", empresa)));
    }
}
