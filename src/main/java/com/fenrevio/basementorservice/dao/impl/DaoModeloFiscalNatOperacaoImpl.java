/*
 * Registers a Spring repository bean for NaturezaOperacaoModFiscal entities with Long identifiers,
 * declaring no members beyond the generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalNatOperacaoImpl extends DaoGenericEntityImpl<NaturezaOperacaoModFiscal, java.lang.Long> {

}
