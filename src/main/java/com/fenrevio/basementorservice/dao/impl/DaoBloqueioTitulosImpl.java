/*
 * Spring repository bean for BloqueioTitulos keyed by Long; all data access is inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BloqueioTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBloqueioTitulosImpl extends DaoGenericEntityImpl<BloqueioTitulos, Long> {

}
