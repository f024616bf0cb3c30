/*
 * Declares SituacaoDocumento data access keyed by Long. Its extra get maps an
 * EnumConstSituacaoDocumento constant to its entity, instead of taking an id as the generic lookup
 * does.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoSituacaoDocumento extends DAOGenericEntity<SituacaoDocumento, Long> {

    SituacaoDocumento get(EnumConstSituacaoDocumento situacaoDocumento);
}
