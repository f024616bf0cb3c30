/*
 * Spring service bean for ClassificacaoTributaria entities keyed by Long. All of its behaviour
 * comes from the generic base class, which works through the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.classificacaotributaria;

import com.fenrevio.basementor.model.vo.ClassificacaoTributaria;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoTributariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoTributariaImpl extends ServiceGenericEntityImpl<ClassificacaoTributaria, Long, DaoClassificacaoTributariaImpl> {

    @Autowired
    public ServiceClassificacaoTributariaImpl(DaoClassificacaoTributariaImpl dao) {
        super(dao);
    }
}
