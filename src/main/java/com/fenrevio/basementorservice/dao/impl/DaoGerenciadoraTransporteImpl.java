/*
 * Spring repository for GerenciadoraTransporte entities keyed by Long; all of its data access
 * comes from the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GerenciadoraTransporte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGerenciadoraTransporteImpl extends DaoGenericEntityImpl<GerenciadoraTransporte, Long> {

}
