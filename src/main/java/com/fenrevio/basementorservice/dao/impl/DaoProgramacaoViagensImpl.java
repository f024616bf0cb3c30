/*
 * Repository for ProgramacaoViagens entities that declares no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProgramacaoViagens;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProgramacaoViagensImpl extends DaoGenericEntityImpl<ProgramacaoViagens, Long>{
}
