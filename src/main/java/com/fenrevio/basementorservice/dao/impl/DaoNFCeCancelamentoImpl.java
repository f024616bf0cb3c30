/*
 * Spring repository for NFCeCancelamento entities keyed by Long, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCeCancelamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeCancelamentoImpl extends DaoGenericEntityImpl<NFCeCancelamento, Long> {
}
