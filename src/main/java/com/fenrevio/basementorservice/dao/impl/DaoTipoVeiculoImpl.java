/*
 * Spring repository for TipoVeiculo entities with Long ids; it declares no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoVeiculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoVeiculoImpl extends DaoGenericEntityImpl<TipoVeiculo, Long> {
}
