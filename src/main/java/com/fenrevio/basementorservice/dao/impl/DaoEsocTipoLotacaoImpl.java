/*
 * Spring repository for EsocTipoLotacao entities with Long ids; all its operations are inherited
 * from the generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocTipoLotacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocTipoLotacaoImpl extends DaoGenericEntityImpl<EsocTipoLotacao, java.lang.Long> {
}
