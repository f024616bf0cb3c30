/*
 * Spring repository for DependenciaTipoParentesco entities keyed by Long, relying entirely on the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DependenciaTipoParentesco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDependenciaTipoParentescoImpl extends DaoGenericEntityImpl<DependenciaTipoParentesco, java.lang.Long> {

}
