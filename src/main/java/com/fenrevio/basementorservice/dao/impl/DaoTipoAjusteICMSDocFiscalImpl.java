/*
 * Spring repository for TipoAjusteICMSDocFiscal entities keyed by Long, offering only what
 * DaoGenericEntityImpl already provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAjusteICMSDocFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAjusteICMSDocFiscalImpl extends DaoGenericEntityImpl<TipoAjusteICMSDocFiscal, Long>{

}
