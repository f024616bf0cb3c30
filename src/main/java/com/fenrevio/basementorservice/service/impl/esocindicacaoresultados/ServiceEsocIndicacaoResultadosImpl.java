/*
 * Spring service bean for EsocIndicacaoResultados entities keyed by Long; it declares no methods,
 * so all of its behaviour comes from the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindicacaoresultados;

import com.fenrevio.basementor.model.vo.EsocIndicacaoResultados;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicacaoResultadosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicacaoResultadosImpl extends ServiceGenericEntityImpl<EsocIndicacaoResultados, Long, DaoEsocIndicacaoResultadosImpl> {

    /**
     * Spring injects the DAO here, and the base class receives it through super before any
     * inherited call.
     */
    @Autowired
    public ServiceEsocIndicacaoResultadosImpl(DaoEsocIndicacaoResultadosImpl dao) {
        super(dao);
    }
}
