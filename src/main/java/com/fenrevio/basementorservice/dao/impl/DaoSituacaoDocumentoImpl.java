/*
 * Repository for SituacaoDocumento entities, adding a lookup of the single row whose codigo
 * matches an enum constant's value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSituacaoDocumentoImpl extends DaoGenericEntityImpl<SituacaoDocumento, Long> {

    /**
     * toUnique expects at most one match, and tipo must not be null because its value field is
     * read directly.
     */
    public SituacaoDocumento get(EnumConstSituacaoDocumento tipo) {
        return toUnique(restrictions(eq("codigo", tipo.value)));
    }
}
