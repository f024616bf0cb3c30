/*
 * Service contract for IndicadorEstoqueSped entities with Long ids, plus one lookup by an enum
 * code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.indicadorestoquesped.ConstEnumIndicadorEstoqueSped;
import com.fenrevio.basementor.model.vo.IndicadorEstoqueSped;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceIndicadorEstoqueSped extends ServiceGenericEntity<IndicadorEstoqueSped, Long> {

    /**
     * Finds the record by a ConstEnumIndicadorEstoqueSped constant rather than by its Long id.
     */
    IndicadorEstoqueSped get(ConstEnumIndicadorEstoqueSped codigo);

}
