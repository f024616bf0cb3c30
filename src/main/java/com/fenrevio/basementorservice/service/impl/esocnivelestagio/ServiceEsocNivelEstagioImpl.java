/*
 * Spring service bean binding the generic entity service to EsocNivelEstagio, Long keys and
 * DaoEsocNivelEstagioImpl, adding nothing of its own.
 */
package com.fenrevio.basementorservice.service.impl.esocnivelestagio;

import com.fenrevio.basementor.model.vo.EsocNivelEstagio;
import com.fenrevio.basementorservice.dao.impl.DaoEsocNivelEstagioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serviço relacionado a entidade <b>EsocNivelEstagio<b/>
 */
@Service
public class ServiceEsocNivelEstagioImpl extends ServiceGenericEntityImpl<EsocNivelEstagio, Long, DaoEsocNivelEstagioImpl> {

    /**
     * Spring injects the DAO here; handing it to super is the only wiring this class does.
     */
    @Autowired
    public ServiceEsocNivelEstagioImpl(DaoEsocNivelEstagioImpl dao) {
        super(dao);
    }
}
