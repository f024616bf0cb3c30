/*
 * Exposes fiscal cash-control records through the shared generic entity service, with no logic of
 * its own. The constructor hands the injected DAO to the base class, which owns it from then on.
 */
package com.fenrevio.basementorservice.service.impl.controlecaixafiscal;

import com.fenrevio.basementor.model.vo.ControleCaixaFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoControleCaixaFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceControleCaixaFiscal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceControleCaixaFiscalImpl
        extends ServiceGenericEntityImpl<ControleCaixaFiscal, Long, DaoControleCaixaFiscalImpl>
        implements ServiceControleCaixaFiscal {

    @Autowired
    public ServiceControleCaixaFiscalImpl(DaoControleCaixaFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * Delegates to the superclass so callers of this service get the concrete DAO type declared in
     * the class's generic parameters.
     */
    @Override
    public DaoControleCaixaFiscalImpl getGenericDao() {
        return super.getGenericDao();
    }
}
