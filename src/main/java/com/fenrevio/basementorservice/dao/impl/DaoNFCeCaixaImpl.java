/*
 * Spring repository for NFCeCaixa entities keyed by Long, with only inherited generic DAO
 * behavior.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCeCaixa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeCaixaImpl extends DaoGenericEntityImpl<NFCeCaixa, Long> {
}
