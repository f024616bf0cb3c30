/*
 * Contract for the ParamReceitaPisCofins DAO, adding nothing beyond the generic entity operations.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ParamReceitaPisCofins;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoParamReceitaPisCofins extends DAOGenericEntity<ParamReceitaPisCofins, Long> {

}
