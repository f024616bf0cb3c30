/*
 * Spring repository for ParamOutrasCaracteristicas with Long keys; all of its behaviour comes from
 * the inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParamOutrasCaracteristicas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamOutrasCaracteristicasImpl extends DaoGenericEntityImpl<ParamOutrasCaracteristicas, Long> {

}
