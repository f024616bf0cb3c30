/*
 * Spring service for FormasPagCupomFiscal entities keyed by Long, with no behaviour beyond
 * ServiceGenericEntityImpl. The injected DaoFormasPagCupomFiscalImpl is handed to the superclass
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.formaspagcupomfiscal;

import com.fenrevio.basementor.model.vo.FormasPagCupomFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoFormasPagCupomFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFormasPagCupomFiscalImpl extends ServiceGenericEntityImpl<FormasPagCupomFiscal, Long, DaoFormasPagCupomFiscalImpl> {

    @Autowired
    public ServiceFormasPagCupomFiscalImpl(DaoFormasPagCupomFiscalImpl dao) {
        super(dao);
    }
}
