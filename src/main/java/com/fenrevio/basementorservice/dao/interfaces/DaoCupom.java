/*
 * Declares data access for Cupom keyed by Long, adding a single-result lookup by a Long coo and an
 * ImpressoraFiscal.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cupom;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCupom extends DAOGenericEntity<Cupom, Long> {

    Cupom findByImpressoraCOO(Long coo, ImpressoraFiscal iMF);
}
