/*
 * LiberacaoOrdemCompra data access keyed by Long, adding a single-result lookup by an
 * idLiberacaoMobile value.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLiberacaoOrdemCompra extends DAOGenericEntity<LiberacaoOrdemCompra, Long> {

    public LiberacaoOrdemCompra getByIdLiberacaoMobile(Long idLiberacaoMobile);

}
