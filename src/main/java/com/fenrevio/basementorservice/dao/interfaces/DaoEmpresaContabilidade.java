/*
 * Declares data access for EmpresaContabilidade keyed by Long, adding a single-result lookup that
 * starts from an Empresa.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoEmpresaContabilidade extends DAOGenericEntity<EmpresaContabilidade, Long> {

    EmpresaContabilidade findByEmpresa(Empresa emp);
}
