/*
 * Spring repository that gives CodigoReceitaImpostoRendaRetidoNaFonte entities, keyed by Long,
 * only the persistence operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoReceitaImpostoRendaRetidoNaFonte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoReceitaImpostoRendaRetidoNaFonteImpl
        extends DaoGenericEntityImpl<CodigoReceitaImpostoRendaRetidoNaFonte, Long> {
}
