/*
 * Spring service for IndicadorNaturezaPessoaJuridica entities, keyed by Long, that relies only on
 * the generic operations it inherits.
 */
package com.fenrevio.basementorservice.service.impl.indicadornaturezapessoajuridica;

import com.fenrevio.basementor.model.vo.IndicadorNaturezaPessoaJuridica;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorNaturezaPessoaJuridicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorNaturezaPessoaJuridicaImpl extends ServiceGenericEntityImpl<IndicadorNaturezaPessoaJuridica, Long, DaoIndicadorNaturezaPessoaJuridicaImpl> {

    /**
     * Spring supplies the DAO bean through this constructor, and super passes it to the generic
     * base class that the inherited operations use.
     */
    @Autowired
    public ServiceIndicadorNaturezaPessoaJuridicaImpl(DaoIndicadorNaturezaPessoaJuridicaImpl dao) {
        super(dao);
    }
}
