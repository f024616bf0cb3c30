/*
 * Data access contract for ModeloCheckListItemOpcao entities with Long keys, declaring nothing
 * beyond what DAOGenericEntity provides.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ModeloCheckListItemOpcao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloCheckListItemOpcao extends DAOGenericEntity<ModeloCheckListItemOpcao, Long> {
}
