/*
 * Extends DAOGenericEntity, typed on PeriodoEmissaoNFe and Long, with one lookup that maps an
 * Empresa to a single PeriodoEmissaoNFe, not a list.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoPeriodoEmissaoNFe
        extends DAOGenericEntity<PeriodoEmissaoNFe, Long> {

    PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivo(Empresa e);
}
