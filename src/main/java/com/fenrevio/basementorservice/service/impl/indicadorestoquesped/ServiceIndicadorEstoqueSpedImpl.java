/*
 * Spring service for IndicadorEstoqueSped entities, keyed by Long, that adds a lookup taking an
 * enum constant instead of an id.
 */
package com.fenrevio.basementorservice.service.impl.indicadorestoquesped;

import com.fenrevio.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.fenrevio.basementor.model.vo.IndicadorEstoqueSped;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorEstoqueSpedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorEstoqueSpedImpl extends ServiceGenericEntityImpl<IndicadorEstoqueSped, Long, DaoIndicadorEstoqueSpedImpl> {


    @Autowired
    public ServiceIndicadorEstoqueSpedImpl(DaoIndicadorEstoqueSpedImpl genericDao) {
        super(genericDao);
    }

    /**
     * Fetches the stored record for the given enum constant by calling the DAO directly, with no
     * check on tipo here, so the DAO decides what a null argument does.
     */
    public IndicadorEstoqueSped get(ConstEnumIndicadorEstoqueSped tipo) {
        return getGenericDao().get(tipo);
    }
}
