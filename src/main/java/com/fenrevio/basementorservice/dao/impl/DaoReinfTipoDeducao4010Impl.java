/*
 * Spring repository for ReinfTipoDeducao4010 entities with Long ids, relying entirely on
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReinfTipoDeducao4010;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfTipoDeducao4010Impl extends DaoGenericEntityImpl<ReinfTipoDeducao4010, Long> {
}
