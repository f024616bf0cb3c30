/*
 * Spring repository for CodigoTributacaoDia entities with Long keys, relying only on inherited
 * DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoTributacaoDia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoTributacaoDiaImpl extends DaoGenericEntityImpl<CodigoTributacaoDia, Long> {
}
