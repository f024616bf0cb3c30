/*
 * Spring repository for LeituraX entities keyed by Long; all behaviour is inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LeituraX;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLeituraXImpl extends DaoGenericEntityImpl<LeituraX, Long> {
}
