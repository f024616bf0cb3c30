/*
 * Spring service for EmpresaContabilidade records, built on the generic entity service with the
 * DAO injected through its constructor. Beyond the inherited operations it adds one lookup by
 * Empresa.
 */
package com.fenrevio.basementorservice.service.impl.empresacontabilidade;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementorservice.dao.impl.DaoEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresaContabilidade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmpresaContabilidadeImpl extends ServiceGenericEntityImpl<EmpresaContabilidade, Long, DaoEmpresaContabilidadeImpl> implements ServiceEmpresaContabilidade {

    @Autowired
    public ServiceEmpresaContabilidadeImpl(DaoEmpresaContabilidadeImpl genericDao) {
        super(genericDao);
    }

    @Override
    public EmpresaContabilidade findByEmpresa(Empresa empresa) {
        // Returns whatever the DAO returns for this company, with no extra checks here.
        return getGenericDao().findByEmpresa(empresa);
    }
}
