/*
 * Repository bean for LoteEventoManifestoCte keyed by Long, adding nothing to the operations
 * inherited from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LoteEventoManifestoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteEventoManifestoCteImpl extends DaoGenericEntityImpl<LoteEventoManifestoCte, Long> {
}
