/*
 * Spring repository for PrevisaoImpostosNCMNBM entities with no members of its own. It is declared
 * separately from DaoPrevImpostosNcmImpl, which handles the same entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PrevisaoImpostosNCMNBM;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPrevisaoImpostosNCMNBMImpl extends DaoGenericEntityImpl<PrevisaoImpostosNCMNBM, Long> {
}
