/*
 * Spring service bean for ClassificacaoRepresentantes entities keyed by Long. All of its
 * operations are inherited from the generic base class, which uses the DAO passed in at
 * construction.
 */
package com.fenrevio.basementorservice.service.impl.classificacaorepresentantes;

import com.fenrevio.basementor.model.vo.ClassificacaoRepresentantes;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoRepresentantesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoRepresentantesImpl extends ServiceGenericEntityImpl<ClassificacaoRepresentantes, Long, DaoClassificacaoRepresentantesImpl> {

    @Autowired
    public ServiceClassificacaoRepresentantesImpl(DaoClassificacaoRepresentantesImpl dao) {
        super(dao);
    }
}
