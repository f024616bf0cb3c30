/*
 * Spring repository for PropCertificadoConexao entities keyed by Long, declaring no queries of its
 * own, so every operation comes from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PropCertificadoConexao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"UnnecessaryBoxing", "unchecked"})
public class DaoPropCertificadoConexaoImpl  extends DaoGenericEntityImpl<PropCertificadoConexao, java.lang.Long> {

}
