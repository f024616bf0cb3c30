/*
 * Spring repository for ClienteVeiculo that relies only on the generic operations inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClienteVeiculo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings("unchecked")
public class DaoClienteVeiculoImpl extends DaoGenericEntityImpl<ClienteVeiculo, Long> {



}
