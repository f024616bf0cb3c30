/*
 * Spring repository for EsocInfoTributosDecorrentesProcessoTrab that adds nothing to
 * DaoGenericEntityImpl and exposes only the operations it inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocInfoTributosDecorrentesProcessoTrab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocInfoTributosDecorrentesProcessoTrabImpl extends DaoGenericEntityImpl<EsocInfoTributosDecorrentesProcessoTrab, Long> {
}
