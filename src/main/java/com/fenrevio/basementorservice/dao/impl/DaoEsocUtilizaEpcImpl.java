/*
 * Spring repository for EsocUtilizaEpc entities keyed by Long; all its operations are inherited
 * from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocUtilizaEpc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocUtilizaEpcImpl extends DaoGenericEntityImpl<EsocUtilizaEpc, java.lang.Long> {
}
