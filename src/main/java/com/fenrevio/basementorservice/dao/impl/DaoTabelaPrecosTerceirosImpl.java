/*
 * Spring repository for TabelaPrecosTerceiros keyed by Long, with no queries beyond those of
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaPrecosTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecosTerceirosImpl extends DaoGenericEntityImpl<TabelaPrecosTerceiros, Long> {

}
