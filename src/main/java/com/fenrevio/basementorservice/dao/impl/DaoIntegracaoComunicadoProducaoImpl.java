/*
 * Spring repository bean for IntegracaoComunicadoProducao entities keyed by Long, with no members
 * of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntegracaoComunicadoProducaoImpl extends DaoGenericEntityImpl<IntegracaoComunicadoProducao, Long> {

}
