/*
 * Spring repository bean for ModeloFiscalObsContrib entities keyed by Long, with no methods of its
 * own beyond the base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalObsContrib;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalObsContribImpl extends DaoGenericEntityImpl<ModeloFiscalObsContrib, java.lang.Long> {

}
