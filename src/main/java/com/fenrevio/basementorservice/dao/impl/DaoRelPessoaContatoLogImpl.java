/*
 * Spring repository for RelPessoaContatoLog entities keyed by Long; every operation it offers is
 * inherited from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RelPessoaContatoLog;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRelPessoaContatoLogImpl extends DaoGenericEntityImpl<RelPessoaContatoLog, Long> {

}
