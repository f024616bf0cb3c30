/*
 * Spring repository bean for ModeloFiscalPisCofins entities with Long identifiers, declaring no
 * query methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalPisCofinsImpl extends DaoGenericEntityImpl<ModeloFiscalPisCofins, Long> {

}
