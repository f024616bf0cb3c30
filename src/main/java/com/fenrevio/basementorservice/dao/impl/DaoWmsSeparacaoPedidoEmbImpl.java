/*
 * Repository for WmsSeparacaoPedidoEmb with no members of its own; every operation is inherited
 * from DaoGenericEntityImpl with Long ids.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@SuppressWarnings (value = "unchecked, ")
@Repository
public class DaoWmsSeparacaoPedidoEmbImpl extends DaoGenericEntityImpl<WmsSeparacaoPedidoEmb, Long> {



}
