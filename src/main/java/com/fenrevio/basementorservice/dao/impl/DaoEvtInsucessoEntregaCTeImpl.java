/*
 * Spring repository for EvtInsucessoEntregaCTe entities with Long keys, relying entirely on the
 * inherited generic data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EvtInsucessoEntregaCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEvtInsucessoEntregaCTeImpl extends DaoGenericEntityImpl<EvtInsucessoEntregaCTe, java.lang.Long> {

}
