/*
 * Spring repository for TipoAdmissaoRais entities keyed by Long, with no methods beyond
 * DaoGenericEntityImpl's.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAdmissaoRais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAdmissaoRaisImpl extends DaoGenericEntityImpl<TipoAdmissaoRais, Long> {

}
