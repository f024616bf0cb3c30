/*
 * Spring repository for ParamHistoricoLancCtb entities with Long keys, relying wholly on the
 * inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParamHistoricoLancCtb;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamHistoricoLancCtbImpl  extends DaoGenericEntityImpl<ParamHistoricoLancCtb, Long>{

}
