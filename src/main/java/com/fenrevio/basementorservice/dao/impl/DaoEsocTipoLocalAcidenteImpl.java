/*
 * Spring repository for EsocTipoLocalAcidente entities with Long ids; it has no members and relies
 * entirely on the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoLocalAcidente;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoLocalAcidenteImpl extends DaoGenericEntityImpl<EsocTipoLocalAcidente, java.lang.Long> {
}
