/*
 * Serves EsocNaturezaJuridica records keyed by Long, relying only on the operations inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocnaturezajuridica;

import com.fenrevio.basementor.model.vo.EsocNaturezaJuridica;
import com.fenrevio.basementorservice.dao.impl.DaoEsocNaturezaJuridicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocNaturezaJuridicaImpl extends ServiceGenericEntityImpl<EsocNaturezaJuridica, Long, DaoEsocNaturezaJuridicaImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation.
     */
    @Autowired
    public ServiceEsocNaturezaJuridicaImpl(DaoEsocNaturezaJuridicaImpl dao) {
        super(dao);
    }
}
