/*
 * Extends ServiceGenericEntity for VersaoMentor with Long and adds a lookup by code.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceVersaoMentor extends ServiceGenericEntity<VersaoMentor, Long> {

    /**
     * Keyed by an Integer codigo, not by the Long type argument.
     */
    VersaoMentor getByCodigo(Integer codigo);
}
