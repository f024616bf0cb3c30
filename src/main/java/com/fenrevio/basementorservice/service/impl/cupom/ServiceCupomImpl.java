/*
 * Serves coupon records through the generic entity service and adds one lookup by COO number and
 * fiscal printer. The lookup passes straight through to the injected DAO, which the base class
 * holds.
 */
package com.fenrevio.basementorservice.service.impl.cupom;

import com.fenrevio.basementor.model.vo.Cupom;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoCupomImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCupom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCupomImpl extends ServiceGenericEntityImpl<Cupom, Long, DaoCupomImpl> implements ServiceCupom {

    @Autowired
    public ServiceCupomImpl(DaoCupomImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns whatever the DAO finds for the pair. No null check is made here on either argument.
     */
    @Override
    public Cupom findByImpressoraCOO(Long nrCOO, ImpressoraFiscal impressoraFiscal) {
        return getGenericDao().findByImpressoraCOO(nrCOO, impressoraFiscal);
    }
}
