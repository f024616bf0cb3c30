/*
 * Spring repository for EsocModalidadeTreinamento with no members of its own, so its behaviour
 * comes entirely from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocModalidadeTreinamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocModalidadeTreinamentoImpl extends DaoGenericEntityImpl<EsocModalidadeTreinamento, Long> {
}
