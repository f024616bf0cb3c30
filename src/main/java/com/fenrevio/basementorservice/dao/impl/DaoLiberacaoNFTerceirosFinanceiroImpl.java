/*
 * Spring repository for LiberacaoNFTerceirosFinanceiro entities keyed by Long, declaring no
 * members of its own beyond the inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFinanceiro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoNFTerceirosFinanceiroImpl extends DaoGenericEntityImpl<LiberacaoNFTerceirosFinanceiro, Long> {

}
