/*
 * Spring repository for EsocTipoCat entities keyed by Long, adding nothing beyond inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoCat;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoCatImpl extends DaoGenericEntityImpl<EsocTipoCat, Long> {
}
