/*
 * Spring repository for RepresentanteContratoComissao entities keyed by Long; every operation it
 * offers is inherited from the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RepresentanteContratoComissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRepresentanteContratoComissaoImpl extends DaoGenericEntityImpl<RepresentanteContratoComissao, Long> {

}
