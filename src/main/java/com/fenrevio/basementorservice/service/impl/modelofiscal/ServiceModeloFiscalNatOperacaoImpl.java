/*
 * Spring service for NaturezaOperacaoModFiscal entities keyed by Long; it takes all of its
 * behaviour from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoModFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalNatOperacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

/**
 * Classe de serviços para o objeto NaturezaOperacaoModFiscal
 */

@Service
public class ServiceModeloFiscalNatOperacaoImpl extends ServiceGenericEntityImpl<NaturezaOperacaoModFiscal, Long, DaoModeloFiscalNatOperacaoImpl> {

    /**
     * Spring supplies the DAO through this only constructor, and the superclass keeps it for the
     * inherited operations.
     */
    public ServiceModeloFiscalNatOperacaoImpl(DaoModeloFiscalNatOperacaoImpl repository) {
        super(repository);
    }

}
