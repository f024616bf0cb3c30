/*
 * Spring repository for LeituraArquivoPonto entities keyed by Long, declaring no members beyond
 * the inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LeituraArquivoPonto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLeituraArquivoPontoImpl extends DaoGenericEntityImpl<LeituraArquivoPonto, Long> {

}
