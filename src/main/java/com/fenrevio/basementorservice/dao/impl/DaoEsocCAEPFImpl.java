/*
 * Repository for EsocCAEPF keyed by Long, with only the operations inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocCAEPF;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocCAEPFImpl extends DaoGenericEntityImpl<EsocCAEPF, java.lang.Long> {
}
