/*
 * Spring repository for ReinfTipoServico entities with Long ids, relying entirely on the inherited
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReinfTipoServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoReinfTipoServicoImpl extends DaoGenericEntityImpl<ReinfTipoServico, Long> {
}
