/*
 * Repository for TabelaPrecoCodigo entities, relying only on operations inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TabelaPrecoCodigo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTabelaPrecoCodigoImpl extends DaoGenericEntityImpl<TabelaPrecoCodigo, java.lang.Long> {
}
