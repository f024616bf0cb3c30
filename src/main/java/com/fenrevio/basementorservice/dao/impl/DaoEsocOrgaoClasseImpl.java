/*
 * Spring repository for EsocOrgaoClasse entities keyed by Long, adding nothing beyond the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocOrgaoClasse;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocOrgaoClasseImpl extends DaoGenericEntityImpl<EsocOrgaoClasse, Long> {
}
