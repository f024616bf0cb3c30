/*
 * Spring service bean for PeriodoEmissaoCTe entities with no logic of its own: all behaviour is
 * inherited from ServiceGenericEntityImpl, which works through the DaoPeriodoEmissaoCTeImpl passed
 * to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.periodoemissaocte;

import com.fenrevio.basementor.model.vo.PeriodoEmissaoCTe;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoEmissaoCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoEmissaoCTeImpl extends ServiceGenericEntityImpl<PeriodoEmissaoCTe, Long, DaoPeriodoEmissaoCTeImpl> {

    @Autowired
    public ServicePeriodoEmissaoCTeImpl(DaoPeriodoEmissaoCTeImpl dao) {
        super(dao);
    }
}
