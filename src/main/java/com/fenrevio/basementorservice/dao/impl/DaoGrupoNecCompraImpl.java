/*
 * Spring repository for GrupoNecCompra entities keyed by Long, adding nothing to the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoNecCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoNecCompraImpl extends DaoGenericEntityImpl<GrupoNecCompra, java.lang.Long> {
}
