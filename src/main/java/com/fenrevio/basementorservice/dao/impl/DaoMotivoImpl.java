/*
 * Spring repository bean for MotivoReagendamento entities, the same entity
 * DaoMotivoReagendamentoImpl serves, with no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoReagendamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoImpl extends DaoGenericEntityImpl<MotivoReagendamento, java.lang.Long> {

}
