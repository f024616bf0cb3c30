/*
 * Spring service bean for ClassificacaoRotinaPeriodica entities keyed by Long. It defines no
 * operations of its own and relies on the generic base class and the DAO injected through its
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.classificacaorotinaperiodica;

import com.fenrevio.basementor.model.vo.ClassificacaoRotinaPeriodica;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoRotinaPeriodicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoRotinaPeriodicaImpl extends ServiceGenericEntityImpl<ClassificacaoRotinaPeriodica, Long, DaoClassificacaoRotinaPeriodicaImpl> {

    @Autowired
    public ServiceClassificacaoRotinaPeriodicaImpl(DaoClassificacaoRotinaPeriodicaImpl dao) {
        super(dao);
    }
}
