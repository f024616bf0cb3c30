/*
 * Repository bean for LoteRps with Long keys; all of its behaviour is inherited from the generic
 * entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LoteRps;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteRpsImpl extends DaoGenericEntityImpl<LoteRps, Long> {

}
