/*
 * Spring repository bean for BombaCombustivel keyed by Long; all data access is inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BombaCombustivel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoBombaCombustivelImpl extends DaoGenericEntityImpl<BombaCombustivel, Long> {


}
