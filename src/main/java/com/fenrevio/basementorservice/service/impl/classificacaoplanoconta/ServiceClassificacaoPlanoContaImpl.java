/*
 * Spring service bean for ClassificacaoPlanoConta entities keyed by Long. All of its operations
 * come from the generic base class, which uses the DAO injected through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoplanoconta;

import com.fenrevio.basementor.model.vo.ClassificacaoPlanoConta;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoPlanoContaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoPlanoContaImpl extends ServiceGenericEntityImpl<ClassificacaoPlanoConta, Long, DaoClassificacaoPlanoContaImpl> {

    @Autowired
    public ServiceClassificacaoPlanoContaImpl(DaoClassificacaoPlanoContaImpl dao) {
        super(dao);
    }
}
