/*
 * Spring repository for TipoItemContratoLocacao entities keyed by Long, relying only on operations
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoItemContratoLocacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoItemContratoLocacaoImpl extends DaoGenericEntityImpl<TipoItemContratoLocacao, Long> {

}
