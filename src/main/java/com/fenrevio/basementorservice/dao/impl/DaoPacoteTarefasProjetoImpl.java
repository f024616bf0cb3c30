/*
 * Repository for PacoteTarefasProjeto entities that adds nothing to the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PacoteTarefasProjeto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPacoteTarefasProjetoImpl extends DaoGenericEntityImpl<PacoteTarefasProjeto, Long> {

}
