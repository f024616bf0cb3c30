/*
 * Spring repository for TarefaPessoaStatus keyed by Long, relying only on DaoGenericEntityImpl's
 * members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TarefaPessoaStatus;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTarefaPessoaStatusImpl extends DaoGenericEntityImpl<TarefaPessoaStatus, Long> {

}
