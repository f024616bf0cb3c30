/*
 * Spring repository for TipoCaracteristicaProduto entities keyed by Long, relying only on
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoCaracteristicaProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoCaracteristicaProdutoImpl extends DaoGenericEntityImpl<TipoCaracteristicaProduto, Long> {

}
