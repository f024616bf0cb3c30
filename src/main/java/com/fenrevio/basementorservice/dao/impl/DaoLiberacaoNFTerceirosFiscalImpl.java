/*
 * Spring repository for LiberacaoNFTerceirosFiscal entities keyed by Long, declaring no members of
 * its own beyond the inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoNFTerceirosFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoNFTerceirosFiscalImpl extends DaoGenericEntityImpl<LiberacaoNFTerceirosFiscal, Long> {

}
