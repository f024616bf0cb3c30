/*
 * Spring service for IndicadorCentralizacaoEscrituracao entities, keyed by Long, that relies only
 * on the generic operations it inherits from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.indicadorcentralizacaoescrituracao;

import com.fenrevio.basementor.model.vo.IndicadorCentralizacaoEscrituracao;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorCentralizacaoEscrituracaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorCentralizacaoEscrituracaoImpl extends ServiceGenericEntityImpl<IndicadorCentralizacaoEscrituracao, Long, DaoIndicadorCentralizacaoEscrituracaoImpl> {

    /**
     * Constructor injection: Spring supplies the DAO bean, and super passes it to the base class
     * that the inherited operations build on.
     */
    @Autowired
    public ServiceIndicadorCentralizacaoEscrituracaoImpl(DaoIndicadorCentralizacaoEscrituracaoImpl dao) {
        super(dao);
    }
}
