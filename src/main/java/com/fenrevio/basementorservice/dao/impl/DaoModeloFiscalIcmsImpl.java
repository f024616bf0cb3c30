/*
 * Spring repository for ModeloFiscalIcms keyed by Long, with only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalIcmsImpl extends DaoGenericEntityImpl<ModeloFiscalIcms, java.lang.Long> {
}
