/*
 * Spring repository for EsocIndicativoContPrevidenciario that adds nothing to DaoGenericEntityImpl
 * and exposes only the operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndicativoContPrevidenciario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndicativoContPrevidenciarioImpl extends DaoGenericEntityImpl<EsocIndicativoContPrevidenciario, Long> {
}
