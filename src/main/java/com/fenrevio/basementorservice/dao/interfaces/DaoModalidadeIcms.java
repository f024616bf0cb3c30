/*
 * Data access contract for ModalidadeIcms entities with Long keys, adding one lookup by String
 * code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModalidadeIcms extends DAOGenericEntity<ModalidadeIcms, Long> {
    ModalidadeIcms findByCodigo(String codigo);
}
