/*
 * Data-access contract for CaixaFiscal entities, adding to the generic Long-keyed DAO a lookup
 * from an ImpressoraFiscal.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CaixaFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCaixaFiscal extends DAOGenericEntity<CaixaFiscal, Long> {

    /**
     * Returns one CaixaFiscal for the given printer.
     */
    CaixaFiscal findByImpressoraFiscal(ImpressoraFiscal imp);

}
