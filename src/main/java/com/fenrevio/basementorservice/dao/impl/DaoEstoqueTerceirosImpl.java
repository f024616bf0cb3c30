/*
 * Spring repository for EstoqueTerceiros entities that adds no queries to those inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEstoqueTerceirosImpl extends DaoGenericEntityImpl<EstoqueTerceiros, Long> {

}
