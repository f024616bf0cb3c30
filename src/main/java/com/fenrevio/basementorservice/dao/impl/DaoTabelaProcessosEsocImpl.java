/*
 * Spring repository for TabelaProcessosEsoc keyed by Long, relying only on DaoGenericEntityImpl's
 * members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaProcessosEsoc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaProcessosEsocImpl extends DaoGenericEntityImpl<TabelaProcessosEsoc, Long> {

}
