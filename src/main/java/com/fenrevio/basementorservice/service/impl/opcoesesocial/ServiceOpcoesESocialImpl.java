/*
 * Spring service for OpcoesESocial that finds a company's settings by the company's identifier
 * through its DAO; get(Empresa) only unwraps the identifier and defers to getByIdEmpresa.
 */
package com.fenrevio.basementorservice.service.impl.opcoesesocial;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesESocialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesESocialImpl extends ServiceGenericEntityImpl<OpcoesESocial, Long, DaoOpcoesESocialImpl> {

    ServiceEmpresaImpl serviceEmpresa;

    public ServiceOpcoesESocialImpl(ServiceEmpresaImpl serviceEmpresa, DaoOpcoesESocialImpl genericDao) {
        super(genericDao);
        this.serviceEmpresa = serviceEmpresa;
    }

    public OpcoesESocial get(
            Empresa empresa
    ) {
        // Dereferences empresa, so a null company throws NullPointerException before any query.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesESocial getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
