/*
 * Spring repository for EsocTipoInscricaoEmpregador entities with Long ids; it has no members of
 * its own, so everything is inherited from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoInscricaoEmpregador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoInscricaoEmpregadorImpl extends DaoGenericEntityImpl<EsocTipoInscricaoEmpregador, java.lang.Long> {
}
