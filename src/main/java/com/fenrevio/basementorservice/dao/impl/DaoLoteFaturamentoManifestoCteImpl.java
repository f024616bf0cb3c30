/*
 * Repository bean for LoteFaturamentoManifestoCte with Long keys, relying only on the operations
 * of the inherited generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LoteFaturamentoManifestoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteFaturamentoManifestoCteImpl extends DaoGenericEntityImpl<LoteFaturamentoManifestoCte, Long> {
}
