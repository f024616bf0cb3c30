/*
 * Repository bean for IndicadorNrParcelasSpedPisCofins records, using only the generic DAO
 * operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorNrParcelasSpedPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorNrParcelasSpedPisCofinsImpl extends DaoGenericEntityImpl<IndicadorNrParcelasSpedPisCofins, Long> {
}
