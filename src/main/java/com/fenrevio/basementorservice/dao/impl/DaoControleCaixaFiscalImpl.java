/*
 * Exposes ControleCaixaFiscal entities, keyed by Long, through the generic entity DAO with no
 * extra members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ControleCaixaFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoControleCaixaFiscalImpl extends DaoGenericEntityImpl<ControleCaixaFiscal, Long> {
}
