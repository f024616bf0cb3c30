/*
 * Spring repository for CodigoReceitaObrigacaoFiscal entities with Long keys, adding nothing to
 * the operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoReceitaObrigacaoFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoReceitaObrigacaoFiscalImpl extends DaoGenericEntityImpl<CodigoReceitaObrigacaoFiscal, Long> {
}
