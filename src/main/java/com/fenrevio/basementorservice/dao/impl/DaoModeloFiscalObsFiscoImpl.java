/*
 * Spring repository bean for ModeloFiscalObsFisco entities keyed by Long, adding no members to the
 * generic base it extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloFiscalObsFisco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalObsFiscoImpl extends DaoGenericEntityImpl<ModeloFiscalObsFisco, java.lang.Long> {

}
