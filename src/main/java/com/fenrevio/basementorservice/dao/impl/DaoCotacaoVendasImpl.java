/*
 * Spring repository for CotacaoVendas entities, with only the operations inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCotacaoVendasImpl extends DaoGenericEntityImpl<CotacaoVendas, Long> {
}
