/*
 * Spring service that gives CentroAtendSubSetEmpresa records, keyed by Long, the generic entity
 * operations of ServiceGenericEntityImpl, with persistence delegated to the injected
 * DaoCentroAtendimento.
 */
package com.fenrevio.basementorservice.service.impl.centroatendimento;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.dao.interfaces.DaoCentroAtendimento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCentroAtendimento;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCentroAtendimentoImpl extends ServiceGenericEntityImpl<CentroAtendSubSetEmpresa, Long, DaoCentroAtendimento>
        implements ServiceCentroAtendimento {

    /**
     * The DAO comes in by constructor injection and goes straight to the superclass constructor;
     * this class adds no behaviour of its own.
     */
    @Autowired
    public ServiceCentroAtendimentoImpl(DaoCentroAtendimento genericDao) {
        super(genericDao);
    }
}
