/*
 * Repository for ServicoProcedimento entities that uses only the inherited generic Long-keyed DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoServicoProcedimentoImpl extends DaoGenericEntityImpl<ServicoProcedimento, Long> {
}
