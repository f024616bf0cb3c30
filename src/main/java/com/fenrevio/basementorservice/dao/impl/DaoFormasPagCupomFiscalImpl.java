/*
 * Spring repository for FormasPagCupomFiscal entities keyed by Long, adding nothing to the
 * inherited DaoGenericEntityImpl queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FormasPagCupomFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFormasPagCupomFiscalImpl extends DaoGenericEntityImpl<FormasPagCupomFiscal, Long> {

}
