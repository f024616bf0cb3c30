/*
 * Data access contract for OpTouchAccessLblTotem entities with Long keys, with no extra queries.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.OpTouchAccessLblTotem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoOpTouchAcessLblTotem extends DAOGenericEntity<OpTouchAccessLblTotem, Long> {
}
