/*
 * Spring repository for LiberacaoNecCompra entities keyed by Long, declaring no members beyond the
 * inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoNecCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoNecCompraImpl extends DaoGenericEntityImpl<LiberacaoNecCompra, Long> {

}
