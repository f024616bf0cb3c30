/*
 * Spring repository for TrocaHorarioColaborador entities with Long ids, using only the operations
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TrocaHorarioColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTrocaHorarioColaboradorImpl extends DaoGenericEntityImpl<TrocaHorarioColaborador, Long> {


}
