/*
 * Spring service bean for ClassificacaoProjeto entities keyed by Long. It takes all of its
 * behaviour from the generic base class, working through the DAO injected in the constructor.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoprojeto;

import com.fenrevio.basementor.model.vo.ClassificacaoProjeto;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoProjetoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoProjetoImpl extends ServiceGenericEntityImpl<ClassificacaoProjeto, Long, DaoClassificacaoProjetoImpl> {

    @Autowired
    public ServiceClassificacaoProjetoImpl(DaoClassificacaoProjetoImpl dao) {
        super(dao);
    }
}
