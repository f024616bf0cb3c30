/*
 * Repository for EsocAgenteCausador keyed by Long. It adds no queries and relies on
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocAgenteCausador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocAgenteCausadorImpl extends DaoGenericEntityImpl<EsocAgenteCausador, java.lang.Long> {
}
