/*
 * Spring repository for CodigoAtividadeEcPisCofins that declares no query of its own and uses only
 * the inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoAtividadeEcPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoCodigoAtividadeEcPisCofinsImpl extends DaoGenericEntityImpl<CodigoAtividadeEcPisCofins, Long> {




}
