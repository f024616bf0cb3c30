/*
 * Spring repository bean for MovimentoCentroCustoColaborador entities keyed by Long, with no query
 * methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MovimentoCentroCustoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMovimentoCentroCustoColaboradorImpl extends DaoGenericEntityImpl<MovimentoCentroCustoColaborador, java.lang.Long> {

}
