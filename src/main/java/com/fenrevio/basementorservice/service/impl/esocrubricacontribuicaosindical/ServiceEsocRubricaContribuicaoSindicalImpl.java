/*
 * Spring service for EsocRubricaContribuicaoSindical records keyed by Long. It defines nothing
 * beyond what the generic entity service supplies for this type.
 */
package com.fenrevio.basementorservice.service.impl.esocrubricacontribuicaosindical;

import com.fenrevio.basementor.model.vo.EsocRubricaContribuicaoSindical;
import com.fenrevio.basementorservice.dao.impl.DaoEsocRubricaContribuicaoSindicalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocRubricaContribuicaoSindicalImpl extends ServiceGenericEntityImpl<EsocRubricaContribuicaoSindical, Long, DaoEsocRubricaContribuicaoSindicalImpl> {

    /**
     * Spring passes the matching DAO through this constructor, and the base class receives it.
     */
    @Autowired
    public ServiceEsocRubricaContribuicaoSindicalImpl(DaoEsocRubricaContribuicaoSindicalImpl dao) {
        super(dao);
    }

}
