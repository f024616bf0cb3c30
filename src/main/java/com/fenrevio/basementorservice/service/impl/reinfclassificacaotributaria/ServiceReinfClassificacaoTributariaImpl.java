/*
 * Spring service bean for ReinfClassificacaoTributaria entities with Long ids; all behaviour comes
 * from the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.reinfclassificacaotributaria;

import com.fenrevio.basementor.model.vo.ReinfClassificacaoTributaria;
import com.fenrevio.basementorservice.dao.impl.DaoReinfClassificacaoTributariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfClassificacaoTributariaImpl extends ServiceGenericEntityImpl<ReinfClassificacaoTributaria, Long, DaoReinfClassificacaoTributariaImpl> {

    /**
     * Constructor injection hands the DAO to the superclass, which uses it for every operation.
     */
    @Autowired
    public ServiceReinfClassificacaoTributariaImpl(DaoReinfClassificacaoTributariaImpl dao) {
        super(dao);
    }

}
