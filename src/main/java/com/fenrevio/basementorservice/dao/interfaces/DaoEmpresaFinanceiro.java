/*
 * Declares data access for EmpresaFinanceiro keyed by Long, adding a single-result lookup that
 * starts from an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEmpresaFinanceiro extends DAOGenericEntity<EmpresaFinanceiro, Long> {

    EmpresaFinanceiro findByEmpresa(Empresa emp);
}
