/*
 * Extends ServiceGenericEntity for TipoProducao with Long and adds one list query.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoProducao extends ServiceGenericEntity<TipoProducao, Long> {
    /**
     * Takes no arguments and returns a List of TipoProducao.
     */
    public List<TipoProducao> getTiposProducaoESobra();
}
