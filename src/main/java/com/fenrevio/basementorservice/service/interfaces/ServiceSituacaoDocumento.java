/*
 * Service contract for SituacaoDocumento entities that adds retrieval keyed by an enum constant on
 * top of the generic entity service.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSituacaoDocumento extends ServiceGenericEntity<SituacaoDocumento, Long> {

    /**
     * Maps one EnumConstSituacaoDocumento constant to a single SituacaoDocumento.
     */
    SituacaoDocumento get(EnumConstSituacaoDocumento situacaoDocumento);

}
