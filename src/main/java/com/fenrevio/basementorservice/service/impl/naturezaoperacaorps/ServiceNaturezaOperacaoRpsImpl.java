/*
 * Spring service for NaturezaOperacaoRps entities that inherits the generic entity operations and
 * adds one lookup by codigo, passed straight to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacaorps;

import com.fenrevio.basementor.model.vo.NaturezaOperacaoRps;
import com.fenrevio.basementorservice.dao.impl.DaoNaturezaOperacaoRpsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaoRpsImpl
        extends ServiceGenericEntityImpl<NaturezaOperacaoRps, Long, DaoNaturezaOperacaoRpsImpl> {

    @Autowired
    public ServiceNaturezaOperacaoRpsImpl(DaoNaturezaOperacaoRpsImpl dao) {
        super(dao);
    }

    /**
     * Returns whatever the DAO finds for this codigo, with no null or blank check made here.
     */
    public NaturezaOperacaoRps findByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }
}
