/*
 * Registers a Spring service for OpcoesCupomFiscal settings that adds, beyond the inherited
 * Long-keyed generic operations, a lookup of the settings belonging to one Empresa.
 */
package com.fenrevio.basementorservice.service.impl.opcoescupomfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCupomFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesCupomFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesCupomFiscal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesCupomFiscalImpl
extends ServiceGenericEntityImpl<OpcoesCupomFiscal, Long, DaoOpcoesCupomFiscalImpl>
implements ServiceOpcoesCupomFiscal {

    @Autowired
    public ServiceOpcoesCupomFiscalImpl(DaoOpcoesCupomFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * Forwards the Empresa unchanged to the DAO, so null handling and what comes back when no
     * settings exist depend on that query.
     */
    @Override
    public OpcoesCupomFiscal findByEmpresa(Empresa empresa) {
        return getGenericDao().findByEmpresa(empresa);
    }
}
