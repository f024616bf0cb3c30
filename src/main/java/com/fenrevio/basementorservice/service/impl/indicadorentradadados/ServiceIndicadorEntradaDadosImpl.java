/*
 * Spring service for IndicadorEntradaDados entities, keyed by Long, that adds nothing beyond the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.indicadorentradadados;

import com.fenrevio.basementor.model.vo.IndicadorEntradaDados;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorEntradaDadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorEntradaDadosImpl extends ServiceGenericEntityImpl<IndicadorEntradaDados, Long, DaoIndicadorEntradaDadosImpl> {

    /**
     * Spring injects the DAO bean through this constructor, and super passes it to the generic
     * base class.
     */
    @Autowired
    public ServiceIndicadorEntradaDadosImpl(DaoIndicadorEntradaDadosImpl dao) {
        super(dao);
    }
}
