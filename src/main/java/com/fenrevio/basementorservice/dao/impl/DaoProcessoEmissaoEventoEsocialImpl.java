/*
 * Spring repository for ProcessoEmissaoEventoEsocial entities with no members of its own, relying
 * entirely on the inherited generic data-access operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProcessoEmissaoEventoEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProcessoEmissaoEventoEsocialImpl extends DaoGenericEntityImpl<ProcessoEmissaoEventoEsocial, Long> {
}
