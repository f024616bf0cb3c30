/*
 * Spring service for EmpresaFinanceiro records that relies on the generic entity service for
 * persistence. It adds only a lookup by Empresa, delegated to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.empresafinanceiro;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaFinanceiro;
import com.fenrevio.basementorservice.dao.impl.DaoEmpresaFinanceiroImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceEmpresaFinanceiroImpl extends ServiceGenericEntityImpl<EmpresaFinanceiro, Long, DaoEmpresaFinanceiroImpl> {
    @Autowired
    public ServiceEmpresaFinanceiroImpl(DaoEmpresaFinanceiroImpl genericDao) {
        super(genericDao);
    }

    /**
     * Unlike the other company-section services, this one implements no service interface, so
     * callers must depend on the concrete class to reach it.
     */
    public EmpresaFinanceiro findByEmpresa (Empresa empresa) {
        return getGenericDao().findByEmpresa(empresa);
    }
}
