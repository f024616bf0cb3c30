/*
 * Spring repository for ParamReceitaPisCofins with Long keys; all of its behaviour comes from the
 * inherited generic entity operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParamReceitaPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamReceitaPisCofinsImpl extends DaoGenericEntityImpl<ParamReceitaPisCofins, Long> {

}
