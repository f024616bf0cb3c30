/*
 * Spring repository for FusoHorario entities keyed by Long, adding nothing to
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FusoHorario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFusoHorarioImpl extends DaoGenericEntityImpl<FusoHorario, Long> {

}
