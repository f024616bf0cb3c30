/*
 * Spring repository for MsgComandosNFCe entities keyed by Long, relying entirely on the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MsgComandosNFCe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMsgComandosNFCeImpl extends DaoGenericEntityImpl<MsgComandosNFCe, Long> {
}
