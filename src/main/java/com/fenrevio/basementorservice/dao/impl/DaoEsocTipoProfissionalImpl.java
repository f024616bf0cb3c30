/*
 * Spring repository for EsocTipoProfissional entities keyed by Long; it declares no members, so
 * all behaviour comes from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoProfissional;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoProfissionalImpl extends DaoGenericEntityImpl<EsocTipoProfissional, java.lang.Long> {
}
