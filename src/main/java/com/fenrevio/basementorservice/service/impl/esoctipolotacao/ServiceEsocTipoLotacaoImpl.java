/*
 * Spring service bean for EsocTipoLotacao records keyed by Long; the generic base class and its
 * DAO do all the work.
 */
package com.fenrevio.basementorservice.service.impl.esoctipolotacao;

import com.fenrevio.basementor.model.vo.EsocTipoLotacao;
import com.fenrevio.basementorservice.dao.impl.DaoEsocTipoLotacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the eSocial tax-allocation types table; only the inherited generic operations.
 */
@Service
public class ServiceEsocTipoLotacaoImpl extends ServiceGenericEntityImpl<EsocTipoLotacao, Long, DaoEsocTipoLotacaoImpl> {

    /**
     * The DAO bean arrives through this constructor, injected by Spring.
     */
    @Autowired
    public ServiceEsocTipoLotacaoImpl(DaoEsocTipoLotacaoImpl dao) {
        // The base class stores the DAO and uses it for each inherited operation.
        super(dao);
    }
}
