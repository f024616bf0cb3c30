/*
 * Spring repository for DepartamentoColaborador entities keyed by Long, relying entirely on the
 * inherited generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DepartamentoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDepartamentoColaboradorImpl extends DaoGenericEntityImpl<DepartamentoColaborador, java.lang.Long> {

}
