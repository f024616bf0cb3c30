/*
 * Spring service for IndicadorNrParcelasSpedPisCofins entities, keyed by Long, that relies only on
 * the generic operations it inherits.
 */
package com.fenrevio.basementorservice.service.impl.indicadornrparcelasspedpiscofins;

import com.fenrevio.basementor.model.vo.IndicadorNrParcelasSpedPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorNrParcelasSpedPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorNrParcelasSpedPisCofinsImpl extends ServiceGenericEntityImpl<IndicadorNrParcelasSpedPisCofins, Long, DaoIndicadorNrParcelasSpedPisCofinsImpl> {

    /**
     * Spring supplies the DAO bean through this constructor, and super passes it to the generic
     * base class that the inherited operations use.
     */
    @Autowired
    public ServiceIndicadorNrParcelasSpedPisCofinsImpl(DaoIndicadorNrParcelasSpedPisCofinsImpl dao) {
        super(dao);
    }
}
