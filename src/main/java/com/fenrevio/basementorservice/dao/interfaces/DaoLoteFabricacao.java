/*
 * LoteFabricacao data access keyed by Long, with single-result lookups by GradeCor, by Produto, or
 * by Produto and lote.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLoteFabricacao extends DAOGenericEntity<LoteFabricacao, Long> {

    /**
     * Overloaded with the next method; the argument's compile-time type, GradeCor or Produto,
     * picks which query runs.
     */
    public LoteFabricacao findLoteUnico(GradeCor produto);

    public LoteFabricacao findLoteUnico(Produto produto);

    LoteFabricacao findLoteFabricacao(Produto produto, String lote);
}
