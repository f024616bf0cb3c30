/*
 * Repository for EsocContSubPatronalObra keyed by Long. Its operations all come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocContSubPatronalObra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocContSubPatronalObraImpl extends DaoGenericEntityImpl<EsocContSubPatronalObra, java.lang.Long> {
}
