/*
 * Spring service for NcmModFiscal entities keyed by Long; it only hands its DAO to the generic
 * entity service.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.NcmModFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoNcmModeloFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

/**
 * Classe de serviços para o objeto NcmModFiscal
 */
@Service
public class ServiceNCMModeloFiscalImpl extends ServiceGenericEntityImpl<NcmModFiscal, Long, DaoNcmModeloFiscalImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO here.
     */
    public ServiceNCMModeloFiscalImpl(DaoNcmModeloFiscalImpl repository) {
        super(repository);
    }

}
