/*
 * Spring repository for ClasProdPredominanteCte entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClasProdPredominanteCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClasProdPredominanteCteImpl extends DaoGenericEntityImpl<ClasProdPredominanteCte, Long>{
}
