/*
 * Service contract for TipoBDVersao, built on ServiceGenericEntity with Long, plus one extra
 * lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoBDVersao extends ServiceGenericEntity<TipoBDVersao, Long> {

    /**
     * Keyed by a Short codigo, not by the Long type argument.
     */
    TipoBDVersao getTipoBD(Short codigo);
}
