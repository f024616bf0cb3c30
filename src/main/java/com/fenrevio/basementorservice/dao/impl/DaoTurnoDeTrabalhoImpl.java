/*
 * Spring repository for TurnoDeTrabalho entities with Long ids; it declares no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TurnoDeTrabalho;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTurnoDeTrabalhoImpl extends DaoGenericEntityImpl<TurnoDeTrabalho, Long> {


}
