/*
 * Spring repository for GrupoFormaPagamentoCPFiscal entities keyed by Long, adding nothing to the
 * generic DAO it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoFormaPagamentoCPFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoFormaPagamentoCPFiscalImpl extends DaoGenericEntityImpl<GrupoFormaPagamentoCPFiscal, java.lang.Long> {
}
