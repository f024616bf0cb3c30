/*
 * Repository for EmpresaRh with two lookups of a company's HR record. One matches the Empresa
 * entity through criteria(); the other uses the path empresa.identificador, so it needs only the
 * id, not a loaded Empresa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmpresaRhImpl extends DaoGenericEntityImpl<EmpresaRh, Long> {
    public EmpresaRh getEmpresaRh(Empresa empresa) {
        return toUnique(restrictions(criteria(), eq("empresa", empresa)));
    }

    public EmpresaRh getByIdEmpresa(Long idEmpresa) {
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
