/*
 * Spring repository for ProcessoFiscal entities with no members of its own, relying entirely on
 * the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProcessoFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProcessoFiscalImpl extends DaoGenericEntityImpl<ProcessoFiscal, Long> {

}
