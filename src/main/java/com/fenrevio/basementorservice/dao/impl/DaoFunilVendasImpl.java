/*
 * Spring repository for FunilVendas entities keyed by Long, adding nothing to
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FunilVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFunilVendasImpl extends DaoGenericEntityImpl<FunilVendas, Long> {


}
