/*
 * Spring service for CaixaFiscal entities: it inherits the generic entity operations and adds one
 * lookup by ImpressoraFiscal, which it hands straight to DaoCaixaFiscalImpl.
 */
package com.fenrevio.basementorservice.service.impl.caixafiscal;

import com.fenrevio.basementor.model.vo.CaixaFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoCaixaFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCaixaFiscal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCaixaFiscalImpl extends ServiceGenericEntityImpl<CaixaFiscal, Long, DaoCaixaFiscalImpl>
        implements ServiceCaixaFiscal {

    /**
     * Spring injects the DAO here, and the superclass keeps it; getGenericDao returns it later.
     */
    @Autowired
    public ServiceCaixaFiscalImpl(DaoCaixaFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns whatever the DAO finds for the printer, with no checks or changes added here.
     */
    @Override
    public CaixaFiscal findByImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
        return getGenericDao().findByImpressoraFiscal(impressoraFiscal);
    }
}
