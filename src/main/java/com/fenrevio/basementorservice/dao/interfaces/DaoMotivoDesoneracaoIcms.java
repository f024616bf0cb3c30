/*
 * Data access contract for MotivoDesoneracaoIcms entities with Long keys, adding one lookup by
 * String code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoMotivoDesoneracaoIcms extends DAOGenericEntity<MotivoDesoneracaoIcms, Long> {
    MotivoDesoneracaoIcms findByCodigo(String codigo);
}
