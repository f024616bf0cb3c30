/*
 * Loads the OpcoesRH record of a company through the DAO, given either the Empresa entity or just
 * its identifier.
 */
package com.fenrevio.basementorservice.service.impl.opcoesrh;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesRH;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesRHImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesRHImpl extends ServiceGenericEntityImpl<OpcoesRH, Long, DaoOpcoesRHImpl> {

    @Autowired
    public ServiceOpcoesRHImpl(DaoOpcoesRHImpl genericDao) {
        super(genericDao);
    }

    /**
     * Needs a non-null empresa, because its identifier is read before delegating; the identifier
     * itself is passed on without any check.
     */
    public OpcoesRH get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesRH getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }
}
