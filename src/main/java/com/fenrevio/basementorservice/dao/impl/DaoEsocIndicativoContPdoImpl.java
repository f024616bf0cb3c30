/*
 * Spring repository for EsocIndicativoContPdo with no members of its own, so its behaviour comes
 * entirely from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndicativoContPdo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndicativoContPdoImpl extends DaoGenericEntityImpl<EsocIndicativoContPdo, Long> {
}
