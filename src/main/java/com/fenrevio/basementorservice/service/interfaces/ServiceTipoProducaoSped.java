/*
 * Extends ServiceGenericEntity for TipoProducaoSped with Long and adds a single lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoProducaoSped extends ServiceGenericEntity<TipoProducaoSped, Long> {

    /**
     * The lookup key is an EnumConstTipoProducaoSped constant rather than a Long, so callers pass
     * a fixed enum value.
     */
    TipoProducaoSped get(EnumConstTipoProducaoSped tipo);

}
