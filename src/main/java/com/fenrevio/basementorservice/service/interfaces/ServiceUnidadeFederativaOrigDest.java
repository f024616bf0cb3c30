/*
 * Extends ServiceGenericEntity for UnidadeFederativaOrigDest with Long and adds a lookup from a
 * pair of UnidadeFederativa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceUnidadeFederativaOrigDest extends ServiceGenericEntity<UnidadeFederativaOrigDest, Long> {

    /**
     * Both arguments share one type, origin first and destination second, so the compiler cannot
     * catch a swapped call.
     */
    UnidadeFederativaOrigDest get(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino);

}
